/*
 * Seeds stored data and sets up push messages. initData first copies events from event.json and
 * quotes from danhngon.json in the assets into DataManager, each only while nothing is stored yet,
 * and then checks for a saved push token. Missing asset text or an empty parse stores nothing, so
 * the copy is tried again on the next initData.
 */
package com.solvevo.lichvannien.ui.main;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvevo.lichvannien.base.BasePresenter;
import com.solvevo.lichvannien.firebase.NotificationLocal;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien.model.Event;
import com.solvevo.lichvannien.model.data.quote.DataQuote;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien.untils.Toast;

import java.lang.reflect.Type;
import java.util.List;

public class MainPresenter extends BasePresenter<MainView> {
    private DataManager dataManager;

    public MainPresenter(Context context, MainView mView, DataManager dataManager) {
        super(context, mView);
        this.dataManager = dataManager;
    }

    @Override
    protected void initData() {
        saveEvent();
        saveQuote();
        loadToken();
    }

    private void saveQuote() {
        if (dataManager.getQUOTE() == null) {
            Gson gson = new Gson();
            Type arrayData = new TypeToken<List<DataQuote>>() {
            }.getType();
            String json = StringUtils.getJsonFromAssets(mContext, "danhngon.json");
            if (StringUtils.isEmpty(json)) {
                return;
            }
            // Each asset entry holds a quote list, and only getListDn of the first entry is
            // stored; any later entries are dropped.
            List<DataQuote> quotes = gson.fromJson(json, arrayData);
            if (quotes != null && quotes.size() != 0) {
                dataManager.setQuote(quotes.get(0).getListDn());
            }
        }
    }

    private void saveEvent() {
        if (dataManager.getEvent() == null) {
            Gson gson = new Gson();
            Type arrayData = new TypeToken<List<Event>>() {
            }.getType();
            String json = StringUtils.getJsonFromAssets(mContext, "event.json");
            if (StringUtils.isEmpty(json)) {
                return;
            }
            List<Event> event = gson.fromJson(json, arrayData);
            // A null or empty parse stores nothing, so the next call parses the asset again.
            if (event != null && event.size() != 0) {
                dataManager.setEvent(event);
            }
        }
    }

    /**
     * Runs its setup only while no token is saved: it schedules local notifications and asks
     * Firebase Messaging for a token. The request completes later and only a successful result is
     * saved, so after a failure both steps repeat on the next call. Any exception thrown here is
     * logged and not rethrown.
     */
    private void loadToken() {
        try {
            String token = dataManager.getString("token");
            if (StringUtils.isEmpty(token)) {

                NotificationLocal.scheduleNotificationTools(mContext);

                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            String newToken = task.getResult();

                            dataManager.setString("token", newToken);
                            Toast.log("token notification: " + newToken);
                        });
            } else {
                Toast.log("token notification: " + token);
            }
        } catch (Exception e) {
            Log.d("Error", "error" + e.getMessage());
        }
    }

}
