/*
 * Answer of pay/status.
 */
package soldavio.model;

public class PayStatusResponse extends BaseResponse {
}
