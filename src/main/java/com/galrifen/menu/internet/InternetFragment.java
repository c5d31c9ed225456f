/*
 * Runs the internet-settings screens as a stack of pages, starting with InternetPage and moving
 * between pages in response to broadcasts. registerBroadcastReceiver subscribes to five actions
 * and keeps the receiver so that unregisterBroadcastReceiver can release it. onReceive pushes a
 * page chosen by the "page.key" extra, pops back and refreshes the page that comes back into view,
 * returns to ReservePage after a reservation is saved, drops the hover page, or opens a dialog
 * chosen by whichever page is current. The FastDialogListener callbacks act on the current page by
 * dialog tag. removePosition is state shared between the "open.dialog" branch for ReservePage and
 * the "DELETE ITEM" dialog tag.
 */
package com.galrifen.menu.internet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.menu.internet.page.DHCPPage;
import com.galrifen.menu.internet.page.EnterMacPage;
import com.galrifen.menu.internet.page.InternetPage;
import com.galrifen.menu.internet.page.InternetSelectDevicePage;
import com.galrifen.menu.internet.page.LanIPPage;
import com.galrifen.menu.internet.page.ReservePage;
import com.galrifen.menu.internet.page.SetReservePage;
import com.galrifen.menu.internet.page.WANTypePage;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnYesNoBridgeDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.widget.dialog.FastDialogListener;

public class InternetFragment extends BaseFragment implements FastDialogListener {

    private static final String TAG = "InternetFragment";
    /**
     * Kept so that unregisterBroadcastReceiver removes the same receiver instance that was
     * registered.
     */
    private FragmentBroadcastReceiver receiver;
    /**
     * Set from the "unknow.xxx" extra when an "open.dialog" broadcast arrives while ReservePage is
     * current, and read when a "DELETE ITEM" dialog is confirmed.
     */
    private int removePosition;

    public InternetFragment() {

    }

    public static InternetFragment newInstance() {
        return new InternetFragment();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * Adds the next, back, save-reserve, delete-page and open-dialog actions to the caller's
     * filter and registers through the application context.
     */
    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        filter.addAction("com.galrifen.mainframe.callback.action.next");
        filter.addAction("com.galrifen.mainframe.callback.action.back");
        filter.addAction("save.reserve.device");
        filter.addAction("com.galrifen.mainframe.callback.delete.page");
        filter.addAction("open.dialog");
        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), receiver, filter);
    }

    @Override
    public void unregisterBroadcastReceiver() {
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }

    /**
     * Dispatches on the intent action; every branch works on getCurrentView(), so what happens
     * depends on which page is on top when the broadcast arrives.
     */
    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.galrifen.mainframe.callback.action.next")) {
            Bundle bundle = intent.getExtras();
            // Maps the "page.key" extra to the page pushed next; keys with no case are ignored and
            // the stack is left unchanged.
            switch (bundle.getInt("page.key")) {
                case 9:
                    nextPage(new WANTypePage(getApplicationContext()));
                    break;
                case 2:
                    nextPage(new LanIPPage(getApplicationContext()));
                    break;
                case 3:
                    nextPage(new DHCPPage(getApplicationContext()));
                    break;
                case 4:

                    // ReservePage is built from the "select.device" parcelable carried in the same
                    // bundle.
                    InternetSelectedData ruleDataSet = bundle.getParcelable("select.device");
                    nextPage(new ReservePage(getApplicationContext(), ruleDataSet));

                    break;
                case 102:

                    nextPage(new InternetSelectDevicePage(getApplicationContext()));

                    break;
                case 20:

                    int mode = 0;// create mode

                    // The mode depends on the page that sent the request: 0 when it comes from
                    // InternetSelectDevicePage and 1 from any other page, for example when
                    // ReservePage is current.
                    mode = getCurrentView().getClass() == InternetSelectDevicePage.class ? 0 : 1;

                    InternetSelectedData selectedData = bundle.getParcelable("select.device");
                    nextPage(new SetReservePage(getApplicationContext(), selectedData, mode));
                    break;
                case 202:
                    // EnterMacPage is built with the MainActivity instance instead of the
                    // application context used for the other pages.
                    nextPage(new EnterMacPage(MainActivity.getMainActivity(),0));
                    break;
            }
        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            // Pops one page first, so the checks below see the page that is now on top rather than
            // the one being left.
            previousPage();

            // Rebuilds the views of InternetPage and re-reads its WAN state when it comes back
            // into view.
            if (getCurrentView().getClass() == InternetPage.class){
                ((InternetPage) getCurrentView()).findView();
                ((InternetPage) getCurrentView()).updateWAN();
            }

            Bundle bundle = intent.getExtras();
            // A back broadcast carrying page.key 200 makes the page that comes back into view,
            // expected to be InternetSelectDevicePage, reload its configuration.
            if (bundle != null && bundle.getInt("page.key") == 200) {
                ConstantClass.printForLog(this.getClass(), "InterFragment page=ENTER_MAC_PAGE");
                ((InternetSelectDevicePage)getCurrentView()).getConfiguration();
            }


        } else if (action.equals("save.reserve.device")) {

            // Returns the stack to ReservePage before reading the extras, so the reload below
            // targets that page.
            back2SpecificPage(ReservePage.class);

            Bundle bundle = intent.getExtras();
            int mode = bundle.getInt("page.key");

            InternetSelectedData selectData = (InternetSelectedData) bundle.getParcelable("rule.parcelable");
            // Only a result that carries a "rule.parcelable" makes ReservePage reload its
            // configuration.
            if (selectData != null) {

                if (isCurrentView(ReservePage.class))
                    ((ReservePage) getCurrentView()).getConfiguration();

            }
        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            removeHoverPage();
        } else if (action.equals("open.dialog")) {

            // Every dialog in this branch is built on MainActivity, so nothing is shown while no
            // MainActivity instance exists.
            if(MainActivity.getMainActivity() == null)
                return;

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int responseCode = bundle.getInt("page.key");
            }

            ConstantClass.printForLog(this.getClass(), " internet OPEN_DIALOG class="+getCurrentView().getClass().getSimpleName());

            // Which dialog opens depends on the current page; a page with no matching branch gets
            // no dialog.
            if (isCurrentView(DHCPPage.class)) {

                OwnMessageDialog errorDlg =
                        new OwnMessageDialog(MainActivity.getMainActivity(),
                                getString(R.string.dhcp_invild_msg), true,
                                () -> {
                                });
                errorDlg.show();

            } else if (isCurrentView(ReservePage.class)) {
                removePosition = bundle.getInt("unknow.xxx");
            } else if (isCurrentView(LanIPPage.class)) {

                OwnYesNoDialog lanIPDlg = new OwnYesNoDialog(MainActivity.getMainActivity(),
                        MainActivity.getMainActivity().getString(R.string.change_lan_ip_popup), true,
                        isYesClicked -> {
                            if (isYesClicked) {
                                ((LanIPPage) getCurrentView()).setLANIP();
                            }
                        });
                lanIPDlg.show();

            } else if(isCurrentView(EnterMacPage.class))
            {
                OwnMessageDialog mdlg =
                        new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.mac_duplicate), true,
                                () -> {
                                });

                mdlg.show();
            } else if (isCurrentView(InternetPage.class)) {
                // The dialogs differ by the getnConnectType() value: 0 leads to one of two bridge
                // dialogs depending on isBridgeFail, and any other value leads to the
                // change-to-router prompt.
                if (DeviceInformation.getInstance().getInternetData().getnConnectType() == 0) {

                    if(DeviceInformation.getInstance().getInternetData().isBridgeFail()) {

                        OwnYesNoDialog lanIPDlg2 = new OwnYesNoDialog(MainActivity.getMainActivity(),
                                getResources().getString(R.string.bridge_fail), true,
                                isYesClicked -> {
                                    if (isYesClicked) {
                                        // The current view is checked again because the page stack
                                        // may change while the dialog is open, and the cast needs
                                        // InternetPage.
                                        if (isCurrentView(InternetPage.class))
                                            ((InternetPage) getCurrentView()).setBridgeMode();
                                    }
                                });
                        lanIPDlg2.show();
                    } else {
                        OwnYesNoBridgeDialog dialog = new OwnYesNoBridgeDialog(MainActivity.getMainActivity(), true, isYesClicked -> {
                            if (isYesClicked) {
                                if (isCurrentView(InternetPage.class))
                                    ((InternetPage) getCurrentView()).setBridgeMode();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // bridging to router popup
                    OwnYesNoDialog lanIPDlg2 = new OwnYesNoDialog(MainActivity.getMainActivity(),
                            getResources().getString(R.string.change_to_router_popup), true,
                            isYesClicked -> {
                                if (isYesClicked) {
                                    if (isCurrentView(InternetPage.class))
                                        ((InternetPage) getCurrentView()).setBridgeMode();
                                }
                            });
                    lanIPDlg2.show();
                }
            }
        }
    }

    /**
     * Forwards to the current page's getConfiguration when it implements OverTheAir; always
     * returns null.
     */
    @Override
    public View getConfigure() {
        if (getCurrentView() instanceof OverTheAir) {
            ((OverTheAir) getCurrentView()).getConfiguration();
        }

        return null;
    }

    /**
     * InternetPage is the first page shown by this fragment.
     */
    @Override
    protected View getInitPage() {
        InternetPage page = new InternetPage(getApplicationContext());

        return page;
    }

    @Override
    public void onDialogShow(String tag, Dialog dialog) {

    }

    /**
     * Handles dialogs identified by tag: the positive button runs the action tied to each tag, and
     * the second switch cancels the dialog on the negative button whatever the tag.
     */
    @Override
    public void onDialogButtonClick(String tag, Dialog dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // All three bridge and router tags switch the mode only while InternetPage is
                // current; with any other page on top the dialog stays open.
                if (tag.equals("BRIDGE") || tag.equals("BRIDGE_FAIL") || tag.equals("ROUTER")) {
                    if (isCurrentView(InternetPage.class)) {
                        dialog.cancel();
                        if (isCurrentView(InternetPage.class))
                            ((InternetPage) getCurrentView()).setBridgeMode();
                    }
                } else if (tag.equals("RANGE") || tag.equals("RESERVE")) {
                    dialog.cancel();
                } else if (tag.equals("LANIP")) {
                    dialog.cancel();
                    ((LanIPPage) getCurrentView()).setLANIP();
                } else if (tag.equals("MAC DUPLICATE")){
                    dialog.cancel();
                } else if (tag.equals("DELETE ITEM")) {
                    ((ReservePage) getCurrentView()).removeItem(removePosition);
                    dialog.cancel();
                }
                break;
        }
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onDialogItemClick(String tag, Dialog dialog, String text, int which) {

    }

    @Override
    public void onDialogDismiss(String tag) {

    }
}
