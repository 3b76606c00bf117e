package com.plv.livescenes.feature.login;

/** Stand-in for the Polyv live SDK's login manager type: only its result listener. */
public interface IPLVSceneLoginManager {

    interface OnLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String errorMessage, Throwable throwable);
    }
}
