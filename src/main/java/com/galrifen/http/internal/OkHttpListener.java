/*
 * Request callback: a JSON string on success, an OkHttpException on failure, plus two disconnect
 * events.
 */
package com.galrifen.http.internal;

public interface OkHttpListener {

    void onSuccess(String json);

    void onFailure(OkHttpException exception);

    void onMasterDisconnected();

    void onSlaveDisconnected();


}
