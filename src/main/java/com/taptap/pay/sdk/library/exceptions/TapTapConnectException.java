/*
 * Checked subclass of TapTapBaseException that only forwards its message.
 */
package com.taptap.pay.sdk.library.exceptions;

public class TapTapConnectException extends TapTapBaseException {
  public TapTapConnectException(String message) {
    super(message);
  }
}
