/*
 * Remote images are cached in a file named from the address, so a later load of the same address
 * calls back at once from that file, with no network use. Only the download runs on a new thread,
 * and its result is posted to the main looper. Every other branch, cache hits included, calls back
 * on the caller's thread. A failed download calls back nothing, so the view keeps its default
 * background.
 */
package soldavio.image;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 加载背景图：图片名为本地 drawable 时回调资源 id；为 http(s) 地址时下载到缓存目录后回调文件 Uri；
 * 其它（file、content 等）直接回调 Uri。为空时不回调，保留布局中的默认背景。
 */
public class ImageLoader {

    public interface ImageCallback {
        void onResource(int resId);

        void onUri(Uri uri);
    }

    public static void load(Context context, final String image, final ImageCallback callback) {
        if (TextUtils.isEmpty(image) || callback == null) {
            return;
        }
        // A drawable name is checked first, so a local drawable wins over reading the string as a
        // Uri.
        int resId = ResourceUtil.getDrawableId(context, image);
        if (resId != 0) {
            callback.onResource(resId);
            return;
        }
        if (!image.startsWith("http://") && !image.startsWith("https://")) {
            callback.onUri(Uri.parse(image));
            return;
        }

        // The file name is soldavio_image_ plus the hex of the address's String.hashCode, so each
        // address always maps to the same cache file.
        final File file = new File(context.getCacheDir(), "soldavio_image_" + Integer.toHexString(image.hashCode()));
        final Handler handler = new Handler(Looper.getMainLooper());
        // length() is 0 for a missing file, so only a non-empty cached file is reused.
        if (file.length() > 0) {
            callback.onUri(Uri.fromFile(file));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at end of stream; this loop also stops if a read returns
                        // 0.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Posted to the main looper, so the callback may touch views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUri(Uri.fromFile(file));
                        }
                    });
                } catch (Exception e) {
                    // Removes a partly written file so the length check does not serve it next
                    // time.
                    file.delete();
                    Logger2.error("图片加载失败：" + image + " " + e);
                }
            }
        }).start();
    }
}
