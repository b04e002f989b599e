/*
 * Answer of index.php of the real-name server.
 */
package soldavio.model;

public class RealNameResponse extends BaseResponse {
}
