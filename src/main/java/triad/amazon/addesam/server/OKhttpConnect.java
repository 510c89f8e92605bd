package triad.amazon.addesam.server;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import triad.amazon.addesam.activities.LoginActivity;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.utility.ShowProgressDialog;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * Every server call of the app. The answer reaches the callback on the main thread.
 * With the system property addesam.server set (e.g. http://127.0.0.1:8090) each request goes to that
 * server, keeping its path and query.
 * Each call sends the session token. "WithLoader" calls show the progress dialog until the answer
 * is in. Calls with checks go back to the login screen when the server refuses the session (401)
 * instead of handing the answer on; "WithoutChecks" calls hand on whatever comes back.
 */
public class OKhttpConnect {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    public static void doGetRequest(String url, HTTPcallback callback) {
        send(new Request.Builder().url(address(url)).get(), false, true, callback);
    }

    public static void doPostRequestWithoutLoader(String url, String json, HTTPcallback callback) {
        send(post(url, json), false, true, callback);
    }

    public static void doPostRequestWithoutLoaderWithoutChecks(String url, String json, HTTPcallback callback) {
        send(post(url, json), false, false, callback);
    }

    public static void doPosttRequestWithLoader(String url, String json, HTTPcallback callback) {
        send(post(url, json), true, true, callback);
    }

    public static void doPosttRequestWithLoaderWithoutChecks(String url, String json, HTTPcallback callback) {
        send(post(url, json), true, false, callback);
    }

    /**
     * Multipart post: the JSON under jsonKey and, when filePath names a file, the file under fileKey.
     */
    public static void doPosttRequestWithMutipart(String jsonKey, String fileKey, String url, String json, String filePath, HTTPcallback callback) {
        multipart(jsonKey, fileKey, null, url, json, filePath, callback);
    }

    /**
     * Multipart post: the JSON under jsonKey and the photo at filePath under "image", named after the request id.
     */
    public static void doPosttRequestWithout3Mutipart(String jsonKey, String url, String json, String filePath, String requestId, HTTPcallback callback) {
        multipart(jsonKey, "image", requestId + ".jpg", url, json, filePath, callback);
    }

    /** The file goes as fileName, or under its own name when that is null. */
    private static void multipart(String jsonKey, String fileKey, String fileName, String url, String json, String filePath, HTTPcallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(jsonKey, json);
        if (filePath != null && new File(filePath).isFile()) {
            File file = new File(filePath);
            body.addFormDataPart(fileKey, fileName == null ? file.getName() : fileName, RequestBody.create(file, MediaType.get("image/jpeg")));
        }
        send(new Request.Builder().url(address(url)).post(body.build()), true, true, callback);
    }

    private static Request.Builder post(String url, String json) {
        return new Request.Builder().url(address(url)).post(RequestBody.create(json, JSON));
    }

    /** The URL as written, or on the addesam.server when that is set (also for pages a WebView loads). */
    public static String address(String url) {
        String server = System.getProperty("addesam.server");
        if (server == null || server.isEmpty()) return url;
        HttpUrl written = HttpUrl.get(url);
        String query = written.encodedQuery();
        return server.replaceAll("/+$", "") + written.encodedPath() + (query == null ? "" : "?" + query);
    }

    private static void send(Request.Builder request, boolean loader, boolean checks, HTTPcallback callback) {
        String token = UtilityMethods.tokenValue();
        if (token != null && !token.isEmpty()) {
            request.header("Authorization", "Bearer " + token);
        }
        if (loader && MainActivity.context != null) {
            mainThread.post(() -> {
                if (!ShowProgressDialog.isShowing()) ShowProgressDialog.Show(MainActivity.context, "");
            });
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainThread.post(() -> {
                    if (loader) ShowProgressDialog.Dismiss();
                    callback.onFailure(call, e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                response.close();
                mainThread.post(() -> {
                    if (loader) ShowProgressDialog.Dismiss();
                    if (checks && code == 401 && MainActivity.applicationContext != null) {
                        UtilityMethods.setTokenValue("");
                        MainActivity.applicationContext.startActivity(new Intent(MainActivity.applicationContext, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        return;
                    }
                    callback.onResponse(body);
                });
            }
        });
    }
}
