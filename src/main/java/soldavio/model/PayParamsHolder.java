/*
 * Answer of pay/product: the product and its pay parameters.
 */
package soldavio.model;

public class PayParamsHolder extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * All four fields are Strings filled from the answer's data object.
     */
    public static class Data extends BaseModel {
        public String productName;
        public String param;
        /**
         * Text here, while the price kept by OrderDao is read back from the database as a float.
         */
        public String price;
        public String orderParam;

        public String getProductName() {
            return productName;
        }

        public String getParam() {
            return param;
        }

        public String getPrice() {
            return price;
        }

        public String getOrderParam() {
            return orderParam;
        }
    }
}
