/*
 * Immutable result of reading one save entry: the constructor sets the key, content and message
 * once, and the getters return them as given, null included.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 获取存档结果：存档键、存档内容（失败时为空）、说明
 */
public class SoldaVioSdkArchivesGetFileCallBackModel {
    private String key;
    private String value;
    private String msg;

    public SoldaVioSdkArchivesGetFileCallBackModel(String key, String value, String msg) {
        this.key = key;
        this.value = value;
        this.msg = msg;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }
}
