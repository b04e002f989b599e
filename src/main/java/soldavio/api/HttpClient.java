/*
 * Sends a form-encoded POST on a background thread and hands the outcome back, through a callback,
 * to the thread that called request. request builds a Handler on the caller's Looper and starts a
 * new Thread that runs a RequestTask. The task opens the connection, writes params as a UTF-8 body
 * and, on HTTP 200, reads the body with readStream. Every outcome is wrapped in a small poster
 * Runnable and posted to that Handler, so HttpCallback methods never run on the network thread.
 * The posters reach the callback and Context through the RequestTask they hold, and a null
 * callback means every outcome is dropped.
 */
package soldavio.api;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class HttpClient {

    /*=======================Interface======================*/
    public interface HttpCallback {
        /**
         * Called only with the non-empty body of an HTTP 200 response, on the thread that called
         * request.
         */
        void onSuccess(String response);

        /**
         * errCode is 100000 for a non-200 status, a bad URL or an I/O failure, and 100002 when a
         * 200 response has an empty body.
         */
        void onError(int errCode, String errMsg);
    }
    /*=======================Interface======================*/

    public static String readResponse(InputStream inputStream) {
        // Only delegates to readStream, which means a read failure also comes back as an empty
        // string.
        return readStream(inputStream);
    }

    /**
     * params is written to the body verbatim, so it must already be form-encoded; context is used
     * only to look up error strings. new Handler() binds to the calling thread's Looper, so this
     * must be called from a thread that has one, usually the main thread.
     */
    public static void request(final Context context, final String urlStr, final String params, final HttpCallback httpCallback) {
        Logger2.info("请求接口：" + urlStr);
        Logger2.info("请求参数：" + params);
        //获取Handler用于线程切换
        final Handler handler = new Handler();
        //因为是网络请求，所以就不能在主线程执行了，选择开启一个子线程
        Thread thread = new Thread(new RequestTask(urlStr, params, handler, httpCallback,context));
        // No reference to the thread is kept, so the call returns at once, the request cannot be
        // cancelled, and results arrive later through the handler.
        thread.start();
    }

    //将访问到的InputStream转换为String作为函数返回值给出，因为读取流通常需要循环读取，读取的过程可能会出现问题，因此放在try/catch中。
    public static String readStream(InputStream is) {
        // Stays empty and is returned when reading fails, so callers get "" instead of an
        // exception, and SuccessPoster treats that as an error.
        String result = "";
        String line = "";
        try {
            // The body is always decoded as UTF-8, whatever charset the response declares.
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder builder = new StringBuilder();
            // readLine drops line terminators and lines are appended without a separator, so a
            // body of "a\nb" comes back as "ab".
            while ((line = buffReader.readLine()) != null) {
                builder.append(line);
            }
            // A body that is only whitespace trims to "", which looks the same as a failed read.
            String text = builder.toString().trim();
            is.close();
            return text;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Carries the request inputs to the worker thread and is the shared state that every poster
     * reads its callback and context from.
     */
    private static final class RequestTask implements Runnable {

        final String urlStr;
        final String params;
        final Handler handler;
        final HttpCallback httpCallback;
        final Context context;

        RequestTask(final String urlStr, final String params, final Handler handler, final HttpCallback httpCallback, final Context context) {
            this.urlStr = urlStr;
            this.params = params;
            this.handler = handler;
            this.httpCallback = httpCallback;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(urlStr);
                // 系统属性 soldavio.server（如 http://127.0.0.1:8080）设置时，替换地址的协议、主机和端口，路径与参数不变
                String server = System.getProperty("soldavio.server");
                if (server != null && !server.isEmpty()) {
                    url = new URL(new URL(server), url.getFile());
                }
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                //设置以什么方式进行连接
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                connection.connect();

                // Closing the writer flushes the body, and this must happen before
                // getResponseCode, which finishes the request and reads the status.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
                bw.write(params);
                bw.close();

                //获取返回码如果是200则表单访问远程接口成功
                int responseCode = connection.getResponseCode();
                //获取响应数据的请求码
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Only exactly 200 is treated as success; any other status, including other
                    // 2xx codes, goes to ErrorCodePoster and its body is never read.
                    InputStream inputStream = connection.getInputStream();
                    final String response = readResponse(inputStream);
                    Logger2.info("接口响应内容："+response);
                    //通过Handler切换到主线程更新UI
                    handler.post(new SuccessPoster(this, response));
                } else {
                    handler.post(new ErrorCodePoster(this, responseCode));
                }
            } catch (MalformedURLException e) {
                // MalformedURLException is a subclass of IOException, so this catch must stay
                // above the IOException one or it would never be reached.
                e.printStackTrace();
                handler.post(new MalformedUrlPoster(this));
            } catch (IOException e) {
                // Covers connection failures, timeouts and errors thrown while writing the body or
                // reading the status and response.
                e.printStackTrace();
                //通过Handler切换到主线程更新UI
                handler.post(new NetworkErrorPoster(this));
            }
        }

        private static class SuccessPoster implements Runnable {

            final RequestTask requestTask;
            final String response;

            SuccessPoster(final RequestTask task, final String response) {
                requestTask = task;
                this.response = response;
            }

            @Override
            public void run() {
                // An empty response, including the "" from a failed read, is reported as error
                // 100002 instead of success.
                if (!android.text.TextUtils.isEmpty(response) && requestTask.httpCallback != null) {
                    requestTask.httpCallback.onSuccess(response);
                } else if (requestTask.httpCallback != null) {
                    String errMsg = ResourceUtil.getString(requestTask.context,"joy_string_tips_response_data_convert_failed");
                    requestTask.httpCallback.onError(100002, errMsg);
                }
            }
        }

        private static class ErrorCodePoster implements Runnable {
            final RequestTask requestTask;
            final int responseCode;

            ErrorCodePoster(final RequestTask task, final int responseCode) {
                this.requestTask = task;
                this.responseCode = responseCode;
            }

            @Override
            public void run() {
                if (requestTask.httpCallback != null) {
                    // The status code is appended to the error text with no separator, e.g. a 404
                    // gives the interface-error string followed by 404.
                    String errMsg = String.format("%s%s", ResourceUtil.getString(requestTask.context,"joy_string_tips_interface_error"), responseCode);
                    requestTask.httpCallback.onError(100000, errMsg);
                }
            }
        }

        private static class MalformedUrlPoster implements Runnable {

            final RequestTask requestTask;

            MalformedUrlPoster(final RequestTask task) {
                this.requestTask = task;
            }

            @Override
            public void run() {
                if (requestTask.httpCallback != null) {
                    // A fixed label is appended in place of a status code, so the message shows
                    // which failure happened.
                    String extra = "MalformedURLException";
                    String errMsg = String.format("%s%s", ResourceUtil.getString(requestTask.context,"joy_string_tips_interface_error"), extra);
                    requestTask.httpCallback.onError(100000, errMsg);
                }
            }
        }

        private static class NetworkErrorPoster implements Runnable {

            final RequestTask requestTask;

            NetworkErrorPoster(final RequestTask task) {
                this.requestTask = task;
            }

            @Override
            public void run() {
                if (requestTask.httpCallback != null) {
                    // Unlike the other error paths, no status or exception detail goes into the
                    // message.
                    String errMsg = ResourceUtil.getString(requestTask.context,"joy_string_tips_network_abnormal");
                    requestTask.httpCallback.onError(100000, errMsg);
                }
            }
        }

    }

}
