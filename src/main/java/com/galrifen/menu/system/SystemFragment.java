/*
 * Hosts the system settings pages and moves between them in response to three navigation
 * broadcasts: next, back and delete page. A "next" broadcast carries an int under "page.key" that
 * chooses which page to push, and some pages need extra values from the same bundle. A "back"
 * broadcast pops the current page and then refreshes whichever page is revealed, passing back a
 * time zone or reloading the main system page. The receiver given at registration is kept in a
 * field so the same instance can be unregistered later. SystemPage is the first page shown.
 */
package com.galrifen.menu.system;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.galrifen.MainActivity;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.suppport.page.SupportPage;
import com.galrifen.menu.system.data.TimeZoneData;
import com.galrifen.menu.system.page.AutoRebootPage;
import com.galrifen.menu.system.page.SystemAbout;
import com.galrifen.menu.system.page.SystemDate;
import com.galrifen.menu.system.page.SystemEdimaxSupport;
import com.galrifen.menu.system.page.SystemFactoryPage;
import com.galrifen.menu.system.page.SystemLanguage;
import com.galrifen.menu.system.page.SystemNick;
import com.galrifen.menu.system.page.SystemPage;
import com.galrifen.menu.system.page.SystemTimeZonePage;
import com.galrifen.menu.system.page.SystemUpdatePage;

import lib.broadcastreciver.BroadcastReceiverUtils;

public class SystemFragment extends BaseFragment {

    /**
     * Receiver handed in by registerBroadcastReceiver, kept so unregisterBroadcastReceiver and
     * onDetach remove that same instance.
     */
    private FragmentBroadcastReceiver mReceiver;

    public static SystemFragment newInstance() {
        return new SystemFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getFragmentName() {
        return "SystemFragment";
    }

    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver mReceiver, IntentFilter filter) {
        this.mReceiver = mReceiver;

        // The three navigation actions are added to the caller's filter, which may already hold
        // others, before the receiver is registered with it.
        filter.addAction("com.galrifen.mainframe.callback.action.next");
        filter.addAction("com.galrifen.mainframe.callback.action.back");
        filter.addAction("com.galrifen.mainframe.callback.delete.page");

        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), mReceiver, filter);
    }

    @Override
    public void unregisterBroadcastReceiver() {
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), mReceiver);
    }

    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.galrifen.mainframe.callback.action.next")) {
            Bundle bundle = intent.getExtras();
            // The page ID picks the page to push. An ID with no case below leaves the page stack
            // as it is.
            int ID = bundle.getInt("page.key");

            switch (ID) {
                case 0:
                    nextPage(new SystemUpdatePage(requireActivity()));
                    break;
                case 1:
                    nextPage(new SystemNick(requireActivity()));
                    break;
                case 2:
                    nextPage(new SystemDate(requireActivity()));
                    break;
                case 3:
                    nextPage(new SystemFactoryPage(MainActivity.getMainActivity()));
                    break;
                case 6:
                    // The index defaults to -1 when the extra is absent, so the time zone page
                    // opens only for an index of 0 or more.
                    int timeZoneIndex = bundle.getInt("time.zone.key", -1);

                    if (timeZoneIndex > -1) {
                        nextPage(new SystemTimeZonePage(requireActivity(), timeZoneIndex));
                    }

                    break;
                case 7:
                    nextPage(new SystemAbout(MainActivity.getMainActivity()));
                    break;
                case 8:
                    // The support page is loaded with the policy URL before it is pushed.
                    SupportPage supportPage = new SupportPage(getContext(), 1);
                    supportPage.setURL(SupportPage.webURL.policy, getApplicationContext());
                    nextPage(supportPage);
                    break;
                case 9:
                    nextPage(new SystemEdimaxSupport(MainActivity.getMainActivity(), SystemEdimaxSupport.edimaxDeclation.term));
                    break;
                case 10:
                    nextPage(new SystemLanguage(MainActivity.getMainActivity()));
                    break;
                case 11:
                    nextPage(new AutoRebootPage(MainActivity.getMainActivity()));
                    break;
            }
        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            // Popping comes first, so the isCurrentView checks below test the page now revealed.
            // On this path "time.zone.key" holds a TimeZoneData parcel, not the int read on the
            // next path.
            previousPage();

            Bundle bundle = intent.getExtras();

            if (isCurrentView(SystemDate.class)) {
                if (bundle != null) {
                    TimeZoneData timeZoneData = bundle.getParcelable("time.zone.key");

                    if (timeZoneData != null) {
                        ((SystemDate) getCurrentView()).updateView(timeZoneData.getTimeZone(), timeZoneData.getTimeZoneIndex());
                    }
                }
            } else if (isCurrentView(SystemPage.class)) {
                ((SystemPage) getCurrentView()).resetLanguage();
                ((SystemPage) getCurrentView()).getConfiguration();
            }
        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            // Removes the hover page and leaves the page stack unchanged.
            removeHoverPage();
        }
    }

    @Override
    public View getConfigure() {
        // Asks the current page to reload its settings when it implements OverTheAir. Any other
        // page is left alone, and the method returns null in both cases.
        if (getCurrentView() instanceof OverTheAir) {
            ((OverTheAir) getCurrentView()).getConfiguration();
        }

        return null;
    }

    @Override
    protected View getInitPage() {
        // Root page shown when the fragment starts.
        return new SystemPage(requireActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unregisters again on detach, so the receiver stops getting navigation broadcasts once
        // the fragment leaves its activity.
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), mReceiver);
    }
}
