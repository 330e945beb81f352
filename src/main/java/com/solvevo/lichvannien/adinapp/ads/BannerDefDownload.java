/*
 * An AsyncTask that fetches an image from a URL in the background, decodes it, saves it as a PNG
 * in app storage and then puts the bitmap into a shared map under a given key.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.solvevo.lichvannien.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class BannerDefDownload extends AsyncTask<String, Void, Bitmap> {
    private String keyHm;
    private HashMap<String, Bitmap> hmBitmap;
    private Context mContext;

    public BannerDefDownload(Context mContext, HashMap<String, Bitmap> hmBitmap, String keyHm) {
        this.keyHm = keyHm;
        this.hmBitmap = hmBitmap;
        this.mContext = mContext;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strings[0]);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap myBitmap = BitmapFactory.decodeStream(connection
                    .getInputStream());
            // The file name argument is read only after a successful decode, so an undecodable
            // response writes no file.
            if (myBitmap != null)
                UtilBitmap.saveBMToFile(mContext, myBitmap, strings[1]);
            return myBitmap;
        } catch (Exception ex) {
            LogUtil.logE("BannerDefDownload dibg ex=" + ex.toString());
        } finally {
            // Closes the response stream and frees the socket.
            if (connection != null) connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        // A failed download leaves the map untouched, so an earlier bitmap under the same key
        // stays.
        if (result == null) return;
        try {
            // onPostExecute runs on the main thread, so the map is written there and not from the
            // background thread.
            hmBitmap.put(keyHm, result);
        } catch (Exception ex) {
            LogUtil.logE("BannerDefDownload onPostExecute ex=" + ex.toString());

        }
    }
}
