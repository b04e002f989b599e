/*
 * Answer of time.php of the real-name server.
 */
package soldavio.model;

public class ServerTimeResponse extends BaseResponse {
}
