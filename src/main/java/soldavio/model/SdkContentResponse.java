/*
 * Answer of info/sdkContent: content is a JSON array of SdkContentItem in a string.
 */
package soldavio.model;

public class SdkContentResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        public String content;

        public String getContent() {
            return content;
        }
    }
}
