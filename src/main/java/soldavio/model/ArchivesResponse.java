/*
 * Answer of archives/get: the save file kept under the key.
 */
package soldavio.model;

public class ArchivesResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        public String value;

        public String getValue() {
            return value;
        }
    }
}
