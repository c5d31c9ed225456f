/*
 * Adds no behavior of its own; both constructors pass straight through to BaseViewPager, so it can
 * be created from code and from XML layouts.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.util.AttributeSet;

import lib.widget.viewpager.BaseViewPager;

public class BlockedServiceViewPager extends BaseViewPager {
    public BlockedServiceViewPager(Context context) {
        super(context);
    }

    public BlockedServiceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
