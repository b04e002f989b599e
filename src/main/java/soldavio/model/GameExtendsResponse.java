/*
 * Answer of system/gameExtends.
 */
package soldavio.model;

public class GameExtendsResponse extends BaseResponse {
}
