/*
 * Answer of info/customerService.
 */
package soldavio.model;

public class CustomerServiceResponse extends BaseResponse {
}
