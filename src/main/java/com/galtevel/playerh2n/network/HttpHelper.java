package com.galtevel.playerh2n.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.q;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;

public class HttpHelper {

    public static final v jsonMediaType = v.b("application/json; charset=utf-8");

    public static String fetchSellerAd(String sellerAdUrl, String svrCode) {
        try {
            x client = new x();
            // Multipart body is built but not sent
            w requestBody = new w.a_2()
                    .a(w.e)
                    .a("tvcode", "YOUR_TV_CODE")
                    .a("require", "seller_ad")
                    .a("access_token", "YOUR_ACCESS_TOKEN")
                    .a();
            q formBody = new q.a_2()
                .a("tvcode", svrCode)
                .a("require", "seller_ad")
                .a("access_token", "YOUR_ACCESS_TOKEN")
                .a();

            // Create POST request
            aa request = new aa.a_2()
                    .a(sellerAdUrl)
                    .a("POST", ab.a(null, new byte[0]))
                    .a(formBody)
                    .a();

            // Execute and get response body
            ac response = client.a(request).a();
            return response.g().g();
        } catch (Exception e) {
            return e.toString();
        }
    }

    // Download image as Bitmap
    public static Bitmap downloadBitmap(String urlStr) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();

            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
