/*
 * Contract for progress views with a known maximum and current value.
 */
package com.galrifen.widget.progress;

public interface Determinate {
    void setProgress(int progress);

    void setMax(int max);
}
