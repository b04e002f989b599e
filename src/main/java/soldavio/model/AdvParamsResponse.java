/*
 * Answer of info/advParams.
 */
package soldavio.model;

public class AdvParamsResponse extends BaseResponse {
}
