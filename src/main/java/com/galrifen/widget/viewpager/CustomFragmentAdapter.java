/*
 * Backs a pager with a mutable list of fragment pages that callers can add to, remove from,
 * replace in or reset. The list is a copy taken from the constructor or from setFragmentList.
 * instantiateItem writes back the fragment instance the pager actually uses. After any add or
 * remove, getItemPosition makes the pager rebuild every page. Duplicates are judged by class:
 * addFragment compares the exact class, and replace compares the simple class name.
 */
package com.galrifen.widget.viewpager;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galrifen.data.ConstantClass;
import com.galrifen.menu.setup.Wizard3;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "CustomFragmentAdapter";
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Set by addFragment and removeFragment and never cleared in this class. After the first such
     * change, every getItemPosition call returns POSITION_NONE.
     */
    private boolean isAdded=false;

    public CustomFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList.addAll(fragmentList);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * After an add or a remove, every page reports POSITION_NONE so the pager rebuilds them all. Otherwise
     * positions stay unchanged.
     */
    @Override
    public int getItemPosition(Object object) {
        if(isAdded){
            return POSITION_NONE;
        }else {
            return POSITION_UNCHANGED;
        }
    }

    private boolean isWizard3(Object object){
        return object.getClass().equals(Wizard3.class);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an instance it already holds for this position instead of
        // calling getItem. Updating the list keeps getFragment pointing at the live page.
        Object fragment = super.instantiateItem(container, position);
        fragmentList.set(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Returning null hands no adapter state to be saved with the pager.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Does not set isAdded, so existing pages keep their positions if no add or remove has
     * happened yet.
     */
    public void setFragmentList(List<Fragment> fragments) {
        fragmentList.clear();
        fragmentList.addAll(fragments);
        notifyDataSetChanged();
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Out-of-range indices, such as -1 or the list size, give null instead of throwing.
     */
    public Fragment getFragment(int index) {
        boolean isAvail = (index >= 0 && index < fragmentList.size());
        Fragment fragment = null;
        if (isAvail) {
            fragment = fragmentList.get(index);
        }
        return fragment;
    }

    public void addFragment(Fragment fragment) {
        // A fragment whose class is already in the list is dropped silently.
        if(checkContains(fragment)) return;
        isAdded=true;
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        this.isAdded=true;
        // position must lie within the list, because List.remove throws otherwise.
        fragmentList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Puts the new instance in the slot of the first page with the same simple class name. When
     * none matches (index -1), nothing changes. No notifyDataSetChanged is sent, so the pager is
     * not told of the swap.
     */
    public void replace(Fragment fragment) {
        synchronized (fragmentList) {
            int index = this.getFragmentIndex(fragment);
            ConstantClass.printForLog(fragment.getClass(),fragment.getClass().getSimpleName()+" replace index="+index);
            if (index != -1) {
                fragmentList.remove(index);
                fragmentList.add(index,fragment);
            }
        }
    }

    public boolean checkContains(Object object) {

        for(Fragment fragment : fragmentList){
            if(fragment.getClass().equals(object.getClass()))
                return true;
        }
        return false;
    }

    public int getFragmentIndex(Fragment fragment) {
        int index = -1;
        int size = fragmentList.size();
        for (int i = 0; i < size; i++) {
            if (fragmentList.get(i).getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
                index = i;
                break;
            }
        }
        return index;
    }
}
