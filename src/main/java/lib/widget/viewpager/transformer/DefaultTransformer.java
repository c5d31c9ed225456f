package lib.widget.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Leaves each page in place, so pages slide as the pager scrolls them.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0);
        page.setAlpha(1);
    }
}
