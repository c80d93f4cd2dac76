/*
 * Keeps one process-wide JSON object. load fills it synchronously from a saved file or the bundled
 * asset, then rewrites the saved file from a URL on a background thread. Readers walk nested keys
 * through get, and the typed accessors turn missing or mismatched values into null, a default or
 * an empty list. data is replaced only inside load, so a fetched copy takes effect at the next
 * load call, not the current one.
 */
package xyz.lorbedex.pranksound.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON settings shipped as an asset, replaced for the next start by a copy fetched from a URL.
 */
public class RemoteConfig {

    static RemoteConfig instance = null;

    /**
     * Starts empty, so when nothing can be read every lookup gives null, the caller's default or
     * an empty list.
     */
    JSONObject data = new JSONObject();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * Reads the saved copy of fileName, else the bundled asset, before it returns, since callers
     * read values right after. The fetched copy is only saved, so values stay the same until the
     * next start.
     */
    public void load(final Context context, final String fileName, final String url) {
        final File saved = new File(context.getFilesDir(), fileName);
        try {
            // On a failed read, such as a missing asset or bad JSON, data keeps whatever it held
            // before; it is not reset.
            data = new JSONObject(read(saved.exists() ? new FileInputStream(saved) : context.getAssets().open(fileName)));
        } catch (Exception e) {
            Logger.log("config not read: " + e);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A bad URL, a network error or a non-JSON answer all land in the catch below,
                    // leaving the saved file as it was and only logging the error.
                    String text = read(new URL(url).openStream());
                    // Parsed first, so an answer that is not JSON never replaces a good copy.
                    new JSONObject(text);
                    try (OutputStream out = new FileOutputStream(saved)) {
                        out.write(text.getBytes(StandardCharsets.UTF_8));
                    }
                    Logger.log("config fetched");
                } catch (Exception e) {
                    Logger.log("config not fetched: " + e);
                }
            }
        }).start();
    }

    static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            // try-with-resources closes the caller's stream even when the read throws.
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Walks the keys of path; null when a key is missing or a step is not an object.
     */
    Object get(String... path) {
        Object value = data;
        for (String key : path) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            // opt gives null for a missing key, and the next pass of the loop then returns null.
            value = ((JSONObject) value).opt(key);
        }
        return value;
    }

    public String getString(String... path) {
        Object value = get(path);
        // Any found value is turned to text, so the number 5 gives "5" and a nested object gives
        // its JSON text.
        return value == null ? null : value.toString();
    }

    public int getInt(int defaultValue, String... path) {
        Object value = get(path);
        // Doubles are truncated, so 2.9 gives 2; a numeric string such as "3" is not a Number and
        // gives the default.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public List<String> getList(String... path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                // optString turns non-string items into their text, so a number item appears as
                // its digits.
                list.add(((JSONArray) value).optString(i));
            }
        }
        return list;
    }
}
