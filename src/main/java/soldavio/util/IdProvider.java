/*
 * The device id: made once (a random UUID) and kept in the file that StorageKeys names, so it
 * stays the same across runs.
 */
package soldavio.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import soldavio.config.StorageKeys;

public class IdProvider {

    public static String getDeviceId(Context context) {
        File file = new File(context.getFilesDir(), StorageKeys.getDeviceIdPath());
        try {
            if (file.exists()) {
                // The whole file is read in one call; for an empty file read gives −1, which
                // Math.max turns into an empty id.
                byte[] bytes = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int read = in.read(bytes);
                    String id = new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8).trim();
                    // An empty or blank file falls through and is overwritten with a fresh UUID.
                    if (!id.isEmpty()) {
                        return id;
                    }
                }
            }
            String id = UUID.randomUUID().toString();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(id.getBytes(StandardCharsets.UTF_8));
            }
            return id;
        } catch (IOException e) {
            // On any read or write failure the id is "" and nothing is kept, so the next call
            // tries again and may make a different UUID.
            Logger2.error("设备ID读写失败：" + e);
            return "";
        }
    }
}
