/*
 * Marker annotation with no members, kept only in source so reflection never sees it.
 */
package com.galrifen.http.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CGI {

}
