/*
 * Answer of info/advParams.
 */
package soldavio.model;

public class AdvParamsResponse extends BaseResponse {
    public AdInitConfig data;

    /**
     * ConfigFetcher hands this object straight to its callback's onSuccess.
     */
    public AdInitConfig getData() {
        return data;
    }
}
