// Pretty-prints engine messages for logs.
package com.eltanix.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONFormat {

    /** Indented JSON when the text is a JSON object or array, otherwise the text as given. */
    public static String format(String text) {
        try {
            String s = text.trim();
            if (s.startsWith("{")) {
                // Indents by four spaces. Text that starts with a brace but fails to parse throws
                // here and is returned unchanged.
                return new JSONObject(s).toString(4);
            }
            if (s.startsWith("[")) {
                return new JSONArray(s).toString(4);
            }
        } catch (Exception e) {
            // not JSON (or null): shown as given
        }
        // A null text makes trim throw, so null comes back as null.
        return text;
    }
}
