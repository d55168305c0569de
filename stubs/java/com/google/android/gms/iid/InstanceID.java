// Stand-in for Google Cloud Messaging's InstanceID: the token is "stub-gcm:<package>:<UUID>",
// the UUID made once per process.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String ID = UUID.randomUUID().toString();

    private final String packageName;

    private InstanceID(String packageName) {
        this.packageName = packageName;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getPackageName());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return "stub-gcm:" + packageName + ":" + ID;
    }
}
