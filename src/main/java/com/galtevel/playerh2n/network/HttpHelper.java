/*
 * Provides two blocking HTTP helpers outside the Retrofit stack: one posts a form and returns the
 * reply text, the other loads an image into a Bitmap. Both turn failures into a null result, so
 * callers must check it. Both block the calling thread, which on Android must not be the main
 * thread.
 */
package com.galtevel.playerh2n.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns the body text for any HTTP status, or null when the call throws, for example on a
     * malformed URL or no network.
     */
    public static String fetchSellerAd(String sellerAdUrl, String tvCode) {
        try {
            // A new client is created per call, with OkHttp's default timeouts and no cookie
            // store.
            OkHttpClient client = new OkHttpClient();
            // Multipart body is built but not sent
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("tvcode", "YOUR_TV_CODE")
                    .addFormDataPart("require", "seller_ad")
                    .addFormDataPart("access_token", "YOUR_ACCESS_TOKEN")
                    .build();
            // Only this form is sent: the later post() call replaces the empty body set by
            // method(), so the request goes out url-encoded, with tvcode taken from the argument.
            FormBody formBody = new FormBody.Builder()
                .add("tvcode", tvCode)
                .add("require", "seller_ad")
                .add("access_token", "YOUR_ACCESS_TOKEN")
                .build();

            // Create POST request
            Request request = new Request.Builder()
                    .url(sellerAdUrl)
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(formBody)
                    .build();

            // Execute and get response body
            Response response = client.newCall(request).execute();
            // string() reads the whole body into memory and closes it.
            return response.body().string();
        } catch (Exception e) {
            return null;
        }
    }

    // Download image as Bitmap
    public static Bitmap downloadBitmap(String urlStr) {
        // Stays null when any step throws or when BitmapFactory cannot decode the bytes.
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only connecting is capped, at 6 seconds; no read timeout is set here.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();

            InputStream is = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                // Closing and disconnecting run even if decoding throws, so the connection is
                // released before the outer catch prints the error.
                is.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
