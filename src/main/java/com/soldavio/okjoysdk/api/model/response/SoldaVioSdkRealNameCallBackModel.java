/*
 * Immutable identity check result built in one constructor call. realName and age are primitives
 * and can't be null, while realNameId can be.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 实名认证结果：是否实名、实名信息、年龄
 */
public class SoldaVioSdkRealNameCallBackModel {
    private boolean realName;
    private String realNameId;
    private int age;

    public SoldaVioSdkRealNameCallBackModel(boolean realName, String realNameId, int age) {
        this.realName = realName;
        this.realNameId = realNameId;
        this.age = age;
    }

    public boolean isRealName() {
        return realName;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public int getAge() {
        return age;
    }
}
