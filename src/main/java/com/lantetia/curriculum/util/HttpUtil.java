/*
 * Fetches a URL's body on a background thread and, when that body is itself a link, hands it to a
 * listener on the main thread. getHtml performs the GET and decodes the bytes as UTF-8, read
 * drains the response stream, and a one-off Handler on the main looper carries the text across
 * threads so the listener can safely touch views.
 */
package com.lantetia.curriculum.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /**
     * Receives the trimmed response body, on the main thread, and only when that body starts with
     * "http".
     */
    public interface OnResultListener {

        void onResult(String url);

    }

    public static void getHtml(String url, OnResultListener onResultListener) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                final int code = connection.getResponseCode();
                // Any status other than 200 ends the thread quietly: no callback and no log
                // output.
                if (code == 200) {
                    //获取返回的数据
                    byte[] datas = read(connection.getInputStream());

                    //将数组转换为String
                    final String result = new String(datas, StandardCharsets.UTF_8);

                    // Sending an empty message to a Handler bound to the main looper runs
                    // handleMessage on the UI thread, where the effectively final result is read.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            String text = result.trim();
                            // A blank body, or one not starting with "http", is dropped without
                            // calling the listener.
                            if (!TextUtils.isEmpty(text) && text.startsWith("http")) {
                                onResultListener.onResult(text);
                            }


                            // Clears anything else queued on this throwaway handler, which is not
                            // used again after this message.
                            removeCallbacksAndMessages(null);
                        }
                    }.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // URL, network and I/O failures are only printed, so the caller never hears about
                // them.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes it, and returns every
     * byte; an empty body gives an empty array.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        in.close();
        return bos.toByteArray();
    }

}
