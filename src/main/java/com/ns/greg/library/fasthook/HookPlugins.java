/*
 * Holds two integer constants naming thread choices: UI thread 0, current thread 1.
 */
package com.ns.greg.library.fasthook;

public class HookPlugins {
    public static final int CURRENT_THREAD = 1;
    public static final int UI_THREAD = 0;
}
