/*
 * Game callback for archive uploads. Both outcomes carry the uploaded key and a message, never the
 * value itself.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesUploadFileCallBackModel;

/**
 * 存档上传回调
 */
public interface SoldaVioSdkArchivesUploadFileListener {
    void onSuccess(SoldaVioSdkArchivesUploadFileCallBackModel callBackModel);

    void onFailure(SoldaVioSdkArchivesUploadFileCallBackModel callBackModel);
}
