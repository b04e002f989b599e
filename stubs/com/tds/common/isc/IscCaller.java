/*
 * Stand-in for TapTap's ISC (inter-module call) mechanism: the sign-in module tells the other
 * modules of init, sign-in and logout by calling their @IscMethod methods by name, without
 * depending on them. The SDK finds the exported classes when it is built; here they are listed by
 * name, and a module that is not in the app is skipped.
 */
package com.tds.common.isc;

import java.lang.reflect.Method;

public final class IscCaller {

    private static final String[] SERVICES = {"com.tapsdk.friends.IscTapFriendsService"};

    private IscCaller() {
    }

    /** Calls the method exported under this name by every module present. */
    public static void callAll(String methodName, Object... args) {
        for (String className : SERVICES) {
            Class<?> service;
            try {
                service = Class.forName(className);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Method method : service.getMethods()) {
                IscMethod iscMethod = method.getAnnotation(IscMethod.class);
                if (iscMethod != null && iscMethod.value().equals(methodName)) {
                    try {
                        method.invoke(null, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(className + "." + methodName, e);
                    }
                }
            }
        }
    }
}
