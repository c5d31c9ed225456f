/*
 * Adds back history to the base pager. showCurrentItem records, for each page the first time it is
 * reached, which page was shown before it. getPreviousItem reads and removes that entry for the
 * current page.
 */
package com.galrifen.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import lib.widget.viewpager.BaseViewPager;

public class CustomViewPager extends BaseViewPager {

    /**
     * -1 means nothing has been shown through showCurrentItem yet, so the first page shown gets no
     * history entry.
     */
    private int previousItem = -1;
    // maps a shown page to the page that was shown before it
    private SparseArray<Integer> cachedPage = new SparseArray<Integer>();

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCurrentItem(int i) {
        if (previousItem != -1) {
            // Only the first visit is recorded. Showing 0 then 2 stores 2→0, and a later 3 then 2
            // keeps 0.
            if (cachedPage.get(i) == null) {
                cachedPage.put(i, previousItem);
            }
        }
        previousItem = i;
        this.setCurrentItem(i);
    }


    /**
     * Returns 0 when nothing is recorded. previousItem stays unchanged until showCurrentItem is
     * called with the result.
     */
    public int getPreviousItem() {
        int index = 0;
        if (cachedPage.get(previousItem) != null) {
            index = cachedPage.get(previousItem);
            cachedPage.remove(previousItem);
        }
        return index;
    }

}
