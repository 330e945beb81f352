/*
 * Fetches JSON from the news server and turns it into DatumPager objects with Gson. loadPage and
 * loadArticle only build the URL and target type, then hand off to load. load does the HTTP GET on
 * a new thread and posts the result to the main looper, so the callback runs on the UI thread. The
 * result is null for a non-200 response, an I/O error or an unparseable body.
 */
package com.solvevo.lichvannien.ui.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solvevo.lichvannien.model.pager.DatumPager;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the news server at the string setting news_base_url: a page of articles ("news?page=N",
 * from 1) and one article ("news/ID"). Each request runs on its own thread; its result, or null
 * when the request fails, is handed over on the main thread.
 */
public class PagerApi {

    public interface Result<T> {
        void onResult(T data);
    }

    public static void loadPage(Context context, int page, Result<List<DatumPager>> result) {
        // The anonymous TypeToken subclass keeps the generic List<DatumPager> type, which a class
        // literal cannot express, so Gson can build the list elements.
        Type type = new TypeToken<List<DatumPager>>() {
        }.getType();
        load(context.getString(R.string.news_base_url) + "news?page=" + page, type, result);
    }

    public static void loadArticle(Context context, long id, Result<DatumPager> result) {
        load(context.getString(R.string.news_base_url) + "news/" + id, DatumPager.class, result);
    }

    private static <T> void load(String link, Type type, Result<T> result) {
        // Created on the calling thread but bound to the main looper, so the post below runs the
        // callback on the UI thread whichever thread called load.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T data = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any status other than 200 skips reading and leaves data null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        data = new Gson().fromJson(reader, type);
                    }
                }
                connection.disconnect();
            } catch (IOException | JsonParseException e) {
                Log.d("Error", "error" + e.getMessage());
            }
            // Copied into a final local because the lambda may capture only effectively final
            // variables, and data is reassigned above.
            T loaded = data;
            handler.post(() -> result.onResult(loaded));
        }).start();
    }
}
