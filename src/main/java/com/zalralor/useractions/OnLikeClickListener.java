/*
 * Sends requests to the server's /likes path for one item: getLikesCount uses GET, each click uses
 * POST, and both carry the controller, the guid and this device's id. Each reply that arrives as a
 * JSONObject reaches the callback as a count and a liked flag.
 */
package com.zalralor.useractions;

import android.app.Activity;
import android.view.View;

import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;

import org.json.JSONObject;

/**
 * The item's likes on the content server: their count, and whether this device likes it. A tap
 * toggles this device's like. A failed request reports nothing.
 */
public class OnLikeClickListener implements View.OnClickListener, HttpClient.Callback {

    private final String guid;
    private final String controller;
    private final OnUserActionLiked callback;

    public OnLikeClickListener(Activity activity, String guid, String controller, OnUserActionLiked callback) {
        this.guid = guid;
        this.controller = controller;
        this.callback = callback;
    }

    public void getLikesCount() {
        send("GET");
    }

    @Override
    public void onClick(View v) {
        send("POST");
    }

    private void send(String method) {
        // The trailing arguments come as name, value pairs. The device id is created on first use
        // and kept, so every request from this install carries the same id.
        HttpClient.get().request(method, "/likes", this, "controller", controller, "guid", guid,
                "device", PreferenceManager.get().getDeviceId());
    }

    @Override
    public void onResult(Object json) {
        if (json instanceof JSONObject) {
            // Any other reply type is dropped. A missing field reads as 0 or false.
            callback.onLikedSuccess(((JSONObject) json).optInt("count"), ((JSONObject) json).optBoolean("liked"));
        }
    }
}
