/*
 * Answer of info/notice.
 */
package soldavio.model;

public class NoticeResponse extends BaseResponse {
}
