/*
 * Callback that receives either typed data or an error code and message.
 */
package soldavio.api;

public interface ApiCallback<T> {
    void onSuccess(T data);
    void onError(int code, String message);
}
