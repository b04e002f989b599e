/*
 * Stand-in for TapTap's reactive subscriber (com.tds.common.reactor): gets an Observable's value
 * or its error.
 */
package com.tds.common.reactor;

public interface Subscriber<T> {
    void onNext(T value);

    void onError(Throwable error);
}
