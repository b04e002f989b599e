/*
 * Stand-in for TapTap's one-argument function type (com.tds.common.reactor.functions.Func1).
 */
package com.tds.common.reactor.functions;

public interface Func1<T, R> {
    R call(T t);
}
