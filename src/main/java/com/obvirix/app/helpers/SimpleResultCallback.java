/*
 * Two outcomes, success or error, and neither passes any data.
 */
package com.obvirix.app.helpers;

public interface SimpleResultCallback {
    void onSuccess();

    void onError();
}
