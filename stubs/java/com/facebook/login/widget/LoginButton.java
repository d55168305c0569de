// Stand-in for the Facebook Android SDK's LoginButton: a plain Button that layouts can inflate.
// Its click does only what the click listener set on it does (LoginActivity's listener starts the
// login through LoginManager).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
