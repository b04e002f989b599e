/*
 * Single-method callback that delivers one result of type T.
 */
package soldavio.listener2;

public interface Callback<T> {
    void onResult(T result);
}
