// Stand-in for ShareSDK's PlatformDb: the signed-in account's data.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    final Map<String, Object> data = new HashMap<>();

    public String exportData() {
        return new JSONObject(data).toString();
    }

    public String get(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }
}
