// Stand-in for Firebase Remote Config (not served here): the values come from the backend's
// /api/remote-config, at the app's address (OKhttpConnect.address). fetch() loads them in the
// background; the getters read the last values fetched.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import triad.amazon.addesam.server.OKhttpConnect;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Loads the values in the background; the cache time has no bearing here. */
    public void fetch(long cacheExpirationSeconds) {
        client.newCall(new Request.Builder().url(OKhttpConnect.address("https://backend.example/api/remote-config")).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    synchronized (values) {
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            values.put(key, json.getString(key));
                        }
                    }
                } catch (Exception e) {
                    // keep the values fetched before
                } finally {
                    response.close();
                }
            }
        });
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }
}
