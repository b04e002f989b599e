/*
 * Answer of pay/status: the order's pay status (1 paid, 0 not paid).
 */
package soldavio.model;

public class PayStatusResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        public int status;

        public int getStatus() {
            return status;
        }
    }
}
