/*
 * Reads and writes the local order rows (table order_verify_record of DatabaseManager's database):
 * each order whose pay app was opened is kept, so that its pay status can be asked later.
 */
package soldavio.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import soldavio.database.DatabaseManager;

public class OrderDao {

    public static void insert(Context context, OrderRecord record) {
        ContentValues values = new ContentValues();
        values.put("userId", record.getUserId());
        values.put("sdkOrderId", record.getSdkOrderId());
        values.put("gameOrderId", record.getGameOrderId());
        values.put("productId", record.getProductId());
        values.put("productName", record.getProductName());
        values.put("price", record.getPrice());
        values.put("payType", record.getPayType());
        DatabaseManager.getInstance(context).getDatabase().insert("order_verify_record", null, values);
    }

    /**
     * The row of the SDK order number (sdkOrderId), or null when none was kept
     */
    public static OrderRecord queryByOrderNo(Context context, String orderNo) {
        Cursor cursor = DatabaseManager.getInstance(context).getDatabase().query("order_verify_record", null,
                "sdkOrderId = ?", new String[]{orderNo}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            OrderRecord record = new OrderRecord();
            record.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
            record.setSdkOrderId(cursor.getString(cursor.getColumnIndexOrThrow("sdkOrderId")));
            record.setGameOrderId(cursor.getString(cursor.getColumnIndexOrThrow("gameOrderId")));
            record.setProductId(cursor.getString(cursor.getColumnIndexOrThrow("productId")));
            record.setProductName(cursor.getString(cursor.getColumnIndexOrThrow("productName")));
            record.setPrice(cursor.getFloat(cursor.getColumnIndexOrThrow("price")));
            record.setPayType(cursor.getString(cursor.getColumnIndexOrThrow("payType")));
            return record;
        } finally {
            cursor.close();
        }
    }
}
