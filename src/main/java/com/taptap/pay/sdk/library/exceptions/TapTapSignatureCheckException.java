/*
 * Checked TapTapBaseException subclass whose only state is the forwarded message.
 */
package com.taptap.pay.sdk.library.exceptions;

public class TapTapSignatureCheckException extends TapTapBaseException {
  public TapTapSignatureCheckException(String message) {
    super(message);
  }
}
