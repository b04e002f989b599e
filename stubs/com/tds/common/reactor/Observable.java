/*
 * Stand-in for TapTap's reactive type (com.tds.common.reactor.Observable): a value produced when
 * subscribed, on the subscriber's thread. A throw, in the source or in a map function, becomes the
 * error the subscriber gets.
 */
package com.tds.common.reactor;

import com.tds.common.reactor.functions.Func1;

public class Observable<T> {

    /** Produces the value; a throw is the error. */
    public interface OnSubscribe<T> {
        T call() throws Exception;
    }

    private final OnSubscribe<T> source;

    public Observable(OnSubscribe<T> source) {
        this.source = source;
    }

    public static <T> Observable<T> error(final Throwable error) {
        return new Observable<>(new OnSubscribe<T>() {
            @Override
            public T call() throws Exception {
                throw error instanceof Exception ? (Exception) error : new RuntimeException(error);
            }
        });
    }

    public <R> Observable<R> map(final Func1<? super T, ? extends R> func) {
        return new Observable<>(new OnSubscribe<R>() {
            @Override
            public R call() throws Exception {
                return func.call(source.call());
            }
        });
    }

    public void subscribe(Subscriber<? super T> subscriber) {
        T value;
        try {
            value = source.call();
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        subscriber.onNext(value);
    }
}
