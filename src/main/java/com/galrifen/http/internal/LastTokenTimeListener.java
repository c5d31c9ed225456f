/*
 * Callback interface that receives one long time value through its single onFire method.
 */
package com.galrifen.http.internal;

public interface LastTokenTimeListener {

    void onFire(long lastTokenTime);
}
