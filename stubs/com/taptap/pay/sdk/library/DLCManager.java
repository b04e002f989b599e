/*
 * Stand-in for TapTap's DLC (in-app content) types (com.taptap.pay.sdk.library.DLCManager): the
 * callback of queries and purchases, and the codes the stand-in TapLicenseHelper answers with.
 */
package com.taptap.pay.sdk.library;

import java.util.HashMap;

public class DLCManager {

    /** queryCode: the query was answered. */
    public static final int QUERY_RESULT_OK = 0;
    /** Status of a DLC in a query's result: not purchased. */
    public static final int DLC_NOT_PURCHASED = 0;
    /** orderStatus: the purchase failed. */
    public static final int DLC_PURCHASE_FAILED = -1;

    public interface InventoryCallback {
        boolean onQueryCallBack(int queryCode, HashMap<String, Integer> queryResult);

        void onOrderCallBack(String orderDlc, int orderStatus);
    }
}
