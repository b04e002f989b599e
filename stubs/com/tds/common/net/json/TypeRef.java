/*
 * Stand-in for TapTap's type token (com.tds.common.net.json.TypeRef): an anonymous subclass
 * new TypeRef<X>() {} keeps X, the type a reply is read into.
 */
package com.tds.common.net.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeRef<T> {

    private final Type type;

    protected TypeRef() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
