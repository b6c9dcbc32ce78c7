// Stand-in for the Facebook SDK's FacebookCallback (not on Maven Central in a usable form here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
