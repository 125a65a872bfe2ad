/*
 * Fetches small text resources with HTTP GET, starting a new background thread for each call, and
 * hands the trimmed body back on the main thread. Both fetchers read the full body through read()
 * and decode it as UTF-8. They then post an empty message to a one-off Handler bound to the main
 * Looper, so the field write or listener call runs on the UI thread. Non-200 responses and
 * exceptions end the thread with no callback and no change, so earlier values stay in place.
 */
package com.lantetia.curriculum;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lantetia.curriculum.tt.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /**
     * Stores the fetched text in MyApplication.price, which PayDialog later shows in its title and
     * description.
     */
    public static void getPrice(){
        new Thread(()->{
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("http://www.price-site.example/kechengbiao/zhifu.html");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setRequestMethod("GET");
                // Only a 200 response is used; any other status code leaves the price as it was.
                if(urlConnection.getResponseCode() == 200) {
                    InputStream inputStream = urlConnection.getInputStream();
                    byte[] data = read(inputStream);
                    String result = new String(data, StandardCharsets.UTF_8);
                    new Handler(Looper.getMainLooper()){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            MyApplication.price = result.trim();
                            // Clears this one-shot handler's queue once its single message has
                            // been handled.
                            removeCallbacksAndMessages(null);
                        }
                    }.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * Calls onResultListener at most once and only on success, so callers cannot rely on it to
     * learn about a failure.
     */
    public static void getHtml(String ur,OnResultListener onResultListener){
        new Thread(()->{
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ur);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setRequestMethod("GET");
                if(urlConnection.getResponseCode() == 200) {
                    InputStream inputStream = urlConnection.getInputStream();
                    byte[] data =read(inputStream);
                    String result=new String(data, StandardCharsets.UTF_8);
                    new Handler(Looper.getMainLooper()){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            String trimmed=result.trim();
                            // Surrounding whitespace is trimmed before the check; blank bodies and
                            // bodies that do not begin with "http" are dropped without notice.
                            if (!TextUtils.isEmpty(trimmed)&&trimmed.startsWith("http")){
                                onResultListener.onResult(trimmed);
                            }
                            removeCallbacksAndMessages(null);
                        }
                    }.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();
    }

    public interface OnResultListener{
        void onResult(String url);
    }



    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes the
     * stream; the whole body is held in memory at once.
     */
    private static byte[] read(InputStream inputStream) throws Exception{
        ByteArrayOutputStream byteArrayOutputStream= new ByteArrayOutputStream();
        byte[] buffer=new byte[1024];
        int l;
        while ((l=inputStream.read(buffer))!=-1){
            byteArrayOutputStream.write(buffer,0,l);
        }
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
