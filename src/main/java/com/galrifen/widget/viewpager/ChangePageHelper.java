/*
 * Static helpers that move a CustomViewPager between the pages of its CustomFragmentAdapter and
 * keep the page count bounded. A switch unregisters the old page's broadcast receiver, trims the
 * list, and shows the target through showCurrentItem so the back history is recorded. It then has
 * the target BaseFragment reload its configuration and start scanning. Every method assumes the
 * pager's adapter is a CustomFragmentAdapter, and the casts assume the pages are BaseFragment
 * instances.
 */
package com.galrifen.widget.viewpager;

import androidx.fragment.app.Fragment;

import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.suppport.SupportFragment;
import com.galrifen.menu.suppport.page.SupportPage;

public class ChangePageHelper {


    /**
     * When index equals the current page, nothing moves, and the page only reloads its
     * configuration and restarts scanning.
     */
    public static void switchFragment(CustomViewPager noSwipeViewPager, int index) {
        int currentIndex = noSwipeViewPager.getCurrentItem();
        ConstantClass.printForLog("ChangePageHelper", "switchFragment currentIndex=" + currentIndex + ",index=" + index);

        CustomFragmentAdapter adapter = (CustomFragmentAdapter) noSwipeViewPager.getAdapter();
        if (currentIndex != index) {
            ((BaseFragment) adapter.getFragment(currentIndex)).unregisterBroadcastReceiver();

            // Trims from the current page downward while the count exceeds
            // MainActivity.max_fragment. With a limit of 4, 6 pages and current page 5, pages 5
            // and 4 are removed. index refers to the list after this trimming.
            while (adapter.getCount() > MainActivity.max_fragment) {
                adapter.removeFragment(currentIndex);
                currentIndex--;
            }
            noSwipeViewPager.showCurrentItem(index);
            ((BaseFragment) adapter.getFragment(index)).getConfigure();
            ((BaseFragment) adapter.getFragment(index)).startScanner();
        } else {
            ((BaseFragment) adapter.getFragment(currentIndex)).getConfigure();
            ((BaseFragment) adapter.getFragment(currentIndex)).startScanner();
        }
    }

    public static void getConfigure(CustomViewPager noSwipeViewPager, int index) {
        CustomFragmentAdapter adapter = (CustomFragmentAdapter) noSwipeViewPager.getAdapter();
        ((BaseFragment) adapter.getFragment(index)).getConfigure();
        ConstantClass.printForLog("closeMenu", "closeMenu fragment" + ((BaseFragment) adapter.getFragment(index)).getClass());

    }

    /**
     * After the switch the current item is the target, so the URL goes to it only when it is a
     * SupportFragment. Other pages never receive it.
     */
    public static void switchFragment(CustomViewPager noSwipeViewPager, int index, SupportPage.webURL url) {
        ChangePageHelper.switchFragment(noSwipeViewPager, index);

        int cIndex = noSwipeViewPager.getCurrentItem();
        CustomFragmentAdapter adapter = (CustomFragmentAdapter) noSwipeViewPager.getAdapter();
        Fragment fragment = ((BaseFragment) adapter.getFragment(cIndex));
        if (fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).setURL(url);
        }
    }


    public static void addFragment(CustomViewPager viewPager, Fragment fragment) {
        CustomFragmentAdapter adapter = (CustomFragmentAdapter) viewPager.getAdapter();
        // The adapter skips a fragment whose class is already listed, and in that case the last
        // existing page is shown instead.
        adapter.addFragment(fragment);
        viewPager.showCurrentItem(adapter.getCount() - 1);
    }

    public static void replaceFragment(CustomViewPager viewPager, Fragment fragment) {
        CustomFragmentAdapter adapter = (CustomFragmentAdapter) viewPager.getAdapter();
        adapter.replace(fragment);
    }

    public static void showPreviousFragment(CustomViewPager viewPager) {
        int index = viewPager.getCurrentItem();

        CustomFragmentAdapter adapter = (CustomFragmentAdapter) viewPager.getAdapter();
        // With more than four pages, the current page is removed before going back. The target
        // comes from the pager's history and is 0 when none is recorded.
        if (adapter.getCount() > 4) {
            adapter.removeFragment(index--);
        }
        viewPager.showCurrentItem(viewPager.getPreviousItem());
    }

    /**
     * Removes pages from the last one downward until one remains. For example, 4 pages at
     * index 3 removes 3, 2 and 1, then shows 0.
     */
    public static void showInitFragment(CustomViewPager viewPager) {
        CustomFragmentAdapter adapter = (CustomFragmentAdapter) viewPager.getAdapter();
        while (adapter.getCount() > 1) {
            adapter.removeFragment(adapter.getCount() - 1);
        }
        // Uses setCurrentItem directly, so the pager's back history is not updated here.
        viewPager.setCurrentItem(0);
    }

    /**
     * Returns null when the pager has no adapter or the current index lies outside the list.
     */
    public static Fragment getCurrentFragment(CustomViewPager viewPager) {
        CustomFragmentAdapter adapter = (CustomFragmentAdapter) viewPager.getAdapter();
        Fragment fragment = null;
        if (adapter != null)
            fragment = adapter.getFragment(viewPager.getCurrentItem());
        return fragment;
    }
}
