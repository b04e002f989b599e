/*
 * Answer of info/protocol and info/policy: title and link of the page.
 */
package soldavio.model;

public class AgreementResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
