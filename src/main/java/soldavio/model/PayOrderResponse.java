/*
 * Answer of pay/order and pay/authenticationOrder: the order and its pay page.
 */
package soldavio.model;

/**
 * Shared by both order calls, so a normal order and an authentication order have the same fields.
 */
public class PayOrderResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        public String payUrl;
        /**
         * The SDK order number; OrderDao looks up kept rows by it in the sdkOrderId column.
         */
        public String orderNo;
        /**
         * Text as sent by the server; parse it before doing arithmetic.
         */
        public String amount;
        public String payType;

        public String getPayUrl() {
            return payUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getPayType() {
            return payType;
        }
    }
}
