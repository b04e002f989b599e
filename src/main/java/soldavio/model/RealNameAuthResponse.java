/*
 * Answer of user/realName: status "1" is verified; adult 1 is an adult.
 */
package soldavio.model;

public class RealNameAuthResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        /**
         * A String, so compare it with "1", not with the number 1.
         */
        public String status;
        public String age;
        /**
         * An int: 1 means adult, and a missing value reads 0, which is treated as not adult.
         */
        public int adult;

        public String getStatus() {
            return status;
        }

        public String getAge() {
            return age;
        }

        public int getAdult() {
            return adult;
        }
    }
}
