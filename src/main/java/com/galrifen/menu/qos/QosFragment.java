/*
 * Runs the QoS settings screen as a stack of pages, starting from QosPage, and moves between pages
 * in response to local broadcasts instead of direct calls. registerBroadcastReceiver subscribes to
 * five actions, and onReceive routes each one to navigation or a dialog, casting the current page
 * to its concrete type before calling it. The removePosition field carries a row position from a
 * delete broadcast to whichever confirmation path later removes the device.
 */
package com.galrifen.menu.qos;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.internet.page.EnterMacPage;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.menu.qos.page.QosPage;
import com.galrifen.menu.qos.page.QosPriorityTypePage;
import com.galrifen.menu.qos.page.QosSelectDevicePage;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;
import com.galrifen.widget.dialog.OwnYesNoDialogListener;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.widget.dialog.FastDialogListener;

public class QosFragment extends BaseFragment implements FastDialogListener {
    /**
     * Kept so that both unregister paths pass the same instance that was registered.
     */
    private FragmentBroadcastReceiver receiver;
    /**
     * Row position from the last open.dialog broadcast, read later by the yes/no listener or by
     * onDialogButtonClick; it keeps its old value until the next such broadcast.
     */
    private int removePosition;

    public static QosFragment newInstance() {
        return new QosFragment();
    }

    @Override
    protected String getFragmentName() {
        return QosFragment.class.getSimpleName();
    }

    /**
     * The action strings must match what the pages broadcast; for example, PriorityAdapter sends
     * open.dialog.
     */
    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter intent) {
        this.receiver = receiver;
        intent.addAction("com.galrifen.mainframe.callback.action.next");
        intent.addAction("com.galrifen.mainframe.callback.action.back");
        intent.addAction("open.dialog");
        intent.addAction("save.qos.device");
        intent.addAction("com.galrifen.mainframe.callback.delete.page");
        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), receiver, intent);
    }

    @Override
    public void unregisterBroadcastReceiver() {
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }

    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();
        // page.key picks the page to push, and an unmatched key pushes nothing; for 302 the chosen
        // device travels as a parcelable under select.device.
        if (action.equals("com.galrifen.mainframe.callback.action.next")) {
            Bundle data = intent.getExtras();
            int nextPageName = data.getInt("page.key");
            switch (nextPageName) {
                case 200:
                    nextPage(new EnterMacPage(getContext(), 1));
                    break;
                case 301:
                    nextPage(new QosSelectDevicePage(getApplicationContext()));
                    break;
                case 302:
                    QosSelectedData qosData = (QosSelectedData) data.getParcelable("select.device");
                    nextPage(new QosPriorityTypePage(getApplicationContext(), qosData, 0));
                    break;
            }
        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            // The page is popped before the extras are read, so getCurrentView below returns the
            // revealed page, which is cast to QosSelectDevicePage for key 200.
            previousPage();
            Bundle data = intent.getExtras();
            if (data != null) {
                int backPageName = data.getInt("page.key");
                switch (backPageName) {
                    case 200:
                        String mac = data.getString("select.device");
                        if (mac != null) {
                            // A MAC returned from the entry page becomes a new entry named
                            // Unknown; with no MAC the page just reloads its configuration.
                            QosSelectedData qosDeviceData = new QosSelectedData(6, "Unknown", mac, 0);
                            ((QosSelectDevicePage) getCurrentView()).reConfiguration(qosDeviceData);
                        } else {
                            ((QosSelectDevicePage) getCurrentView()).getConfiguration();
                        }
                        break;
                }
            }
        } else if (action.equals("open.dialog")) {
            // One action serves two dialogs: on the MAC entry page it reports a duplicate MAC, and
            // elsewhere it confirms deleting the row whose position arrives in unknow.xxx.
            if (isCurrentView(EnterMacPage.class)) {
                new OwnMessageDialog(getActivity(), getString(R.string.mac_duplicate), true, new OwnMessageDialog.OwnDialogMSGListener() {
                    @Override
                    public void done() {
                    }
                }).show();
            } else {
                removePosition = intent.getExtras().getInt("unknow.xxx");
                new OwnYesNoDialog(getActivity(), getResources().getString(R.string.delete_item), true, new OwnYesNoDialogListener() {
                    @Override
                    public void isConfirmed(boolean yesSelected) {
                        if (yesSelected) {
                            ((QosPage) getCurrentView()).removeDevice(removePosition);
                        }
                    }
                }).show();
            }
        } else if (action.equals("save.qos.device")) {
            // Unwinds to QosPage first so the isCurrentView check below can pass; a missing rule
            // leaves the list unchanged.
            back2SpecificPage(QosPage.class);
            Bundle data = intent.getExtras();
            QosSelectedData rule = (QosSelectedData) data.getParcelable("rule.parcelable");
            if (rule != null) {
                if (isCurrentView(QosPage.class)) {
                    ((QosPage) getCurrentView()).setQosDevice(rule, true);
                }
            }
        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            removeHoverPage();
        }
    }

    /**
     * Asks the page to load its configuration only when it implements OverTheAir; the result is
     * always null.
     */
    @Override
    public View getConfigure() {
        if (getCurrentView() instanceof OverTheAir) {
            OverTheAir page = (OverTheAir) getCurrentView();
            page.getConfiguration();
        }
        return null;
    }

    @Override
    protected View getInitPage() {
        return new QosPage(getApplicationContext(), 0);
    }

    @Override
    public void onDialogShow(String tag, Dialog dialog) {

    }

    @Override
    public void onDialogItemClick(String tag, Dialog dialog, String text, int position) {

    }

    /**
     * A positive click with tag DELETE removes the row at removePosition only while QosPage is
     * current, and in that case the dialog is cancelled only if the removal ran. Other tags on a
     * positive click, and every negative click, just cancel. Other buttons do nothing.
     */
    @Override
    public void onDialogButtonClick(String tag, Dialog dialog, int button) {
        switch (button) {
            case Dialog.BUTTON_POSITIVE:
                if (tag.equals("DELETE")) {
                    if (isCurrentView(QosPage.class)) {
                        ((QosPage) getCurrentView()).removeDevice(removePosition);
                        dialog.cancel();
                    }
                } else {
                    dialog.cancel();
                }
                break;
            case Dialog.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onDialogDismiss(String tag) {

    }

    /**
     * Unregisters here as well, so the fragment stops getting page broadcasts once detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }
}
