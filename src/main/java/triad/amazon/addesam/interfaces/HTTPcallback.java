package triad.amazon.addesam.interfaces;

import java.io.IOException;

import okhttp3.Call;

/**
 * Answer of an OKhttpConnect call, handed on on the main thread.
 */
public interface HTTPcallback {
    void onFailure(Call call, IOException e);

    void onResponse(String response);
}
