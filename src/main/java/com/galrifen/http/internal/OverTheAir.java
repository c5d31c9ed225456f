/*
 * Interface whose whole contract is one void method, getConfiguration, which takes no arguments.
 */
package com.galrifen.http.internal;

public interface OverTheAir {

    void getConfiguration();

}
