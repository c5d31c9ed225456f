package com.galrifen;

import android.content.Context;
import android.util.AttributeSet;

import lib.widget.viewpager.BaseViewPager;

/**
 * The setup wizard's pager on the welcome screen.
 */
public class SetupViewPager extends BaseViewPager {

    public SetupViewPager(Context context) {
        super(context);
    }

    public SetupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
