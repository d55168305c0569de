// Stand-in for Google Cloud Messaging's GcmPubSub: subscribe only records the topic, which
// getSubscribedTopics shows (for tests).
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        topics.add(topic);
    }

    public static Set<String> getSubscribedTopics() {
        return INSTANCE.topics;
    }
}
