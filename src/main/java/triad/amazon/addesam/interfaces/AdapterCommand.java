package triad.amazon.addesam.interfaces;

import java.util.HashMap;

/**
 * Implemented by the screen that an adapter reports back to.
 */
public interface AdapterCommand {
    void callback_1(HashMap<String, String> data);
}
