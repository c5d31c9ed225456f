/*
 * Stand-in for the R8 build tool's marker annotation, which no registry here serves as a library:
 * it lets the desugared RunCallback$_CC compile as it is.
 */
package com.android.tools.r8.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SynthesizedClass {
    String kind();
}
