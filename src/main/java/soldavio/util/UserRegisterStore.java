/*
 * Remembers that the registration report of one user under one app key (the ad id) was sent: a
 * flag file at StorageKeys.getRegisterReportPath.
 */
package soldavio.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import soldavio.config.StorageKeys;

public class UserRegisterStore {

    public static boolean isRegistered(Context context, String appKey, String userId) {
        return new File(context.getFilesDir(), StorageKeys.getRegisterReportPath(context, userId, appKey)).exists();
    }

    public static void save(Context context, String appKey, String userId) {
        File file = new File(context.getFilesDir(), StorageKeys.getRegisterReportPath(context, userId, appKey));
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            Logger2.error("注册上报记录保存失败：" + e);
        }
    }
}
