/*
 * Answer of user/realNameState.
 */
package soldavio.model;

public class RealNameStateResponse extends BaseResponse {
}
