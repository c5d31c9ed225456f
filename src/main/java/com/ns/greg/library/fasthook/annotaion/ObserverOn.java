/*
 * Marker annotation without members, kept only in source code.
 */
package com.ns.greg.library.fasthook.annotaion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ObserverOn {
}
