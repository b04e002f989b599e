/*
 * Answer of user/info.
 */
package soldavio.model;

public class UserInfoResponse extends BaseResponse {
}
