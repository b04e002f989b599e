/*
 * Init options the game passes to init. It holds a single ad debug flag, which has a setter only.
 */
package com.soldavio.okjoysdk.api.model.request;

import java.io.Serializable;

/**
 * 初始化参数
 */
public class SoldaVioSdkInitModel implements Serializable {
    private boolean advDebug;

    public void setAdvDebug(boolean advDebug) {
        this.advDebug = advDebug;
    }
}
