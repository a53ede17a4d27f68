/*
 * Turns a request name and key/value pairs into the engine's JSON string and hands it to call. It
 * also reads shared preferences, strips message payloads and collects the role reports kept by the
 * report stub.
 */
package com.solravik.igame;

import android.content.SharedPreferences;

import com.galnotra.sdk.report.LLHReport;
import com.solravik.igame.platform.Platform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** callApp as the engine sends it: {"msg": name, key: value, ...}. */
public abstract class CallAppCase extends AppHarness {

    /**
     * Takes alternating keys and values, and values keep their type: json("a", "1", "b", 2) gives
     * {"a":"1","b":2}. An odd count fails on keyValues[i + 1], and a non-String key fails the
     * cast.
     */
    protected static String json(Object... keyValues) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Puts "msg" and the name in front of the pairs, so ask("getServerRegion") sends
     * {"msg":"getServerRegion"} and returns whatever call answers.
     */
    protected static String ask(String name, Object... args) {
        Object[] keyValues = new Object[args.length + 2];
        keyValues[0] = "msg";
        keyValues[1] = name;
        System.arraycopy(args, 0, keyValues, 2, args.length);
        return call(json(keyValues));
    }

    protected static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE.
        return Platform.getInstance().getApplication().getSharedPreferences(name, 0);
    }

    /** The first string of a message whose other three are "". */
    protected static String msg1(String message) {
        // Cuts the trailing "|||", so "{...}|||" becomes "{...}"; a string shorter than three
        // characters throws.
        return message.substring(0, message.length() - 3);
    }

    /** The "role_info" reports sent so far, each as its params' JSON. */
    protected static List<String> roleReports() {
        List<String> reports = new ArrayList<>();
        for (String log : LLHReport.INSTANCE.getSentLogs()) {
            // Entries keep their send order, so the last element is the latest report.
            if (log.startsWith("role_info ")) {
                reports.add(log.substring("role_info ".length()));
            }
        }
        return reports;
    }
}
