/*
 * Checked subclass of TapTapBaseException that adds nothing beyond the message it passes up.
 */
package com.taptap.pay.sdk.library.exceptions;

public class TapTapNotInstalledException extends TapTapBaseException {
  public TapTapNotInstalledException(String message) {
    super(message);
  }
}
