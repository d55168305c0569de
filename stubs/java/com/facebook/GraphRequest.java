// Stand-in for the Facebook Android SDK's GraphRequest: the "me" request answers, without any
// network, the account named by -Dstub.facebook.email / stub.facebook.name / stub.facebook.id;
// with -Dstub.facebook.fails=true it fails as the SDK's does, answering no object.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The "fields" asked for are not looked at: the answer always has id, name and email. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers at once, on the calling thread. */
    public void executeAsync() {
        if (Boolean.getBoolean("stub.facebook.fails")) {
            callback.onCompleted(null, new GraphResponse());
            return;
        }
        JSONObject me = new JSONObject();
        try {
            String email = System.getProperty("stub.facebook.email");
            me.put("id", System.getProperty("stub.facebook.id",
                    Integer.toString(String.valueOf(email).hashCode() & 0x7fffffff)));
            me.put("name", System.getProperty("stub.facebook.name", email));
            me.put("email", email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onCompleted(me, new GraphResponse());
    }
}
