/*
 * Answer of info/forceUpdate.
 */
package soldavio.model;

public class ForceUpdateResponse extends BaseResponse {
}
