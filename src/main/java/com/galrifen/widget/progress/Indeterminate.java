package com.galrifen.widget.progress;

/**
 * Interface for an indeterminate progressbar.
 */
public interface Indeterminate {

    /**
     * 設置動畫速度比率
     */
    void setAnimationSpeed(float scale);
}
