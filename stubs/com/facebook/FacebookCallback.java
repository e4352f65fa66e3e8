/* Stand-in for the Facebook SDK (sign-in and sharing can't be had here), with only what the app calls. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
