/*
 * Remembers that the install activation report of one app key (the ad id) was sent: a flag file at
 * StorageKeys.getActivePath.
 */
package soldavio.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import soldavio.config.StorageKeys;

public class ActivationStore {

    public static boolean isActivated(Context context, String appKey) {
        return new File(context.getFilesDir(), StorageKeys.getActivePath(context, appKey)).exists();
    }

    public static void save(Context context, String appKey) {
        File file = new File(context.getFilesDir(), StorageKeys.getActivePath(context, appKey));
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            Logger2.error("安装激活记录保存失败：" + e);
        }
    }
}
