/*
 * Stand-in for TapTap's "not initialized" error
 * (com.tapsdk.bootstrap.init.exceptions.UnInitializedError): a call came before TapBootstrap.init.
 */
package com.tapsdk.bootstrap.init.exceptions;

import com.tapsdk.bootstrap.exceptions.TapError;

public class UnInitializedError extends TapError {

    public UnInitializedError() {
        super("TapBootstrap is not initialized");
    }
}
