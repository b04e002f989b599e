/*
 * Root checked exception for these classes; it holds only a message string.
 */
package com.taptap.pay.sdk.library.exceptions;

public class TapTapBaseException extends Exception {
  public TapTapBaseException(String message) {
    super(message);
  }
}
