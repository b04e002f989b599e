/*
 * Serializable generic class that declares no fields, methods or constructors of its own.
 */
package com.taptap.pay.sdk.library.wrapper;

import java.io.Serializable;

public class LicenseWrapperBean<T> implements Serializable {
}
