/*
 * Immutable result of uploading one save entry; the key and message are fixed in the constructor
 * and returned as given, null included.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 存档上传结果：存档键、说明
 */
public class SoldaVioSdkArchivesUploadFileCallBackModel {
    private String key;
    private String msg;

    public SoldaVioSdkArchivesUploadFileCallBackModel(String key, String msg) {
        this.key = key;
        this.msg = msg;
    }

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }
}
