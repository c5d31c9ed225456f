/*
 * Hosts a stack of pages that starts with a Wi-Fi status view and moves between pages in answer to
 * app-wide broadcasts. registerBroadcastReceiver subscribes to the next, back, save-reserve,
 * delete-page and open-dialog actions. onReceive maps each action onto the base class's stack
 * calls: nextPage, previousPage, back2SpecificPage and removeHoverPage. As the dialog listener, it
 * closes dialogs by tag and, for some tags, calls into the page currently shown. The receiver kept
 * at registration is the one later unregistered.
 */
package com.galrifen.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.comtrend.harmony.status.StatusPointPage;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.menu.internet.page.InternetPage;
import com.galrifen.menu.internet.page.LanIPPage;
import com.galrifen.menu.internet.page.ReservePage;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.widget.dialog.FastDialogListener;

public class WiFiStatusFragment extends BaseFragment implements FastDialogListener {
    private final static String TAG = "InternetFragment";
    private FragmentBroadcastReceiver receiver;

    public static WiFiStatusFragment newInstance() {
        return new WiFiStatusFragment();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter intentFilter) {
        // Kept so that unregisterBroadcastReceiver removes the same instance; until this runs the
        // field is null.
        this.receiver = receiver;
        intentFilter.addAction("com.galrifen.mainframe.callback.action.next");
        intentFilter.addAction("com.galrifen.mainframe.callback.action.back");
        intentFilter.addAction("save.reserve.device");
        intentFilter.addAction("com.galrifen.mainframe.callback.delete.page");
        intentFilter.addAction("open.dialog");
        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), receiver, intentFilter);
    }

    @Override
    public void unregisterBroadcastReceiver() {
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);

    }

    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.galrifen.mainframe.callback.action.next")) {
            Bundle data = intent.getExtras();
            int pageId = data.getInt("page.key");

            // Only page.key 2 is mapped, pushing a LanIPPage; any other value leaves the stack
            // unchanged.
            switch (pageId) {
                case 2:
                    nextPage(new LanIPPage(getApplicationContext()));
                    break;
            }
        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            previousPage();
        } else if (action.equals("save.reserve.device")) {
            // Pops back to the ReservePage first, so the check below finds it on top and the
            // refresh reads its configuration again. Nothing is refreshed when the rule.parcelable
            // extra is missing.
            back2SpecificPage(ReservePage.class);
            Bundle data = intent.getExtras();
            int pageId = data.getInt("page.key");
            InternetSelectedData configData = data.getParcelable("rule.parcelable");

            if (configData != null) {
                if (isCurrentView(ReservePage.class)) {
                    ((ReservePage) getCurrentView()).getConfiguration();
                }
            }
        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            removeHoverPage();
        } else if (action.equals("open.dialog")) {
            // Returns before reading extras when no main activity is available; otherwise the only
            // effect is a log line naming the class of the current page.
            if (MainActivity.getMainActivity() == null) return;
            Bundle data = intent.getExtras();
            if (data != null) {
                data.getInt("page.key");
            }
            ConstantClass.printForLog(getClass(), " internet OPEN_DIALOG class=" + getCurrentView().getClass().getSimpleName());
        }
    }


    @Override
    public View getConfigure() {

        // Asks the current page, cast to StatusPointPage, to reload its configuration; the method
        // always returns null rather than a view.
        StatusPointPage t = (StatusPointPage) getCurrentView();
        t.getConfiguration();

        return null;
    }


    @Override
    protected View getInitPage() {
        // The stack's first page is a StatusPointPage in its wifi topology mode.
        return new StatusPointPage(getApplicationContext(), StatusPointPage.topoType.wifi);
    }

    @Override
    public void onDialogShow(String tag, Dialog dialog) {


    }

    @Override
    public void onDialogButtonClick(String tag, Dialog dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (tag.equals("BRIDGE") || tag.equals("BRIDGE_FAIL") || tag.equals("ROUTER")) {
                    // Positive clicks on the bridge and router tags act only when an InternetPage
                    // is on top; otherwise the dialog is left open and nothing changes.
                    if (isCurrentView(InternetPage.class)) {
                        dialog.cancel();
                        if (isCurrentView(InternetPage.class)) {
                            ((InternetPage) getCurrentView()).setBridgeMode();
                        }
                    }
                } else if (tag.equals("RANGE") || tag.equals("RESERVE")) {
                    dialog.cancel();
                } else if (tag.equals("LANIP")) {
                    // Cancels first, then applies the LAN IP on the current page, cast to
                    // LanIPPage.
                    dialog.cancel();
                    ((LanIPPage) getCurrentView()).setLANIP();
                } else if (tag.equals("MAC DUPLICATE")) {
                    dialog.cancel();
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Any negative click closes the dialog, whatever its tag.
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onDialogItemClick(String tag, Dialog dialog, String stringOfItem, int which) {

    }

    @Override
    public void onDialogDismiss(String tag) {

    }


}
