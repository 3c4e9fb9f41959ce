// Stand-in for OneSignal (com.onesignal.OneSignal), the push service, which no registry serves:
// it keeps the subscription and the tags this device would hold on the service.
package com.onesignal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    private static boolean subscribed;
    private static final Map<String, String> tags = new HashMap<>();

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    // An empty value deletes the tag, as on the service.
    public static void sendTag(String key, String value) {
        if (value == null || value.isEmpty()) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
    }

    // The tags the service holds for this device.
    public static Map<String, String> getTags() {
        return Collections.unmodifiableMap(new HashMap<>(tags));
    }
}
