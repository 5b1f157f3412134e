/*
 * Stand-in for LoginButton of the Facebook Android SDK. Sign-in services are not rebuilt here: a
 * click signs in the one identity given by the Java system properties facebook.user.id and
 * facebook.user.token (the token defaults to "token-<id>") and hands the registered callback its
 * LoginResult, later on the main thread. With no facebook.user.id set the callback gets onError.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    /**
     * The stand-in identity grants every permission asked for.
     */
    public void setPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        final FacebookCallback<LoginResult> callback = this.callback;
        if (callback == null) {
            return;
        }
        final String userId = System.getProperty("facebook.user.id");
        final String token = System.getProperty("facebook.user.token", "token-" + userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.isEmpty()) {
                    callback.onError(new FacebookException("No Facebook identity is set (facebook.user.id)"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
                }
            }
        });
    }
}
