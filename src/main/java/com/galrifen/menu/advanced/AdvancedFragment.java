/*
 * Hosts the stack of advanced-settings pages, starting from an AdvancedPage, and drives it from
 * app-wide broadcasts and dialog callbacks. onReceive pushes a page chosen by the page.key extra
 * and handles back by popping and refreshing the page beneath. It also removes hover pages and
 * shows host-name or DDNS dialogs chosen from the intent extras. The DDNS and UPnP choices end in
 * the same moves whether they arrive by broadcast or by tag in onDialogButtonClick: switching
 * between DDNSPage and OtherDDNSPage, or pushing a fresh AdvancedPage and calling its findView.
 * The receiver saved at registration is unregistered both on request and on detach.
 */
package com.galrifen.menu.advanced;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.advanced.page.AdvancedPage;
import com.galrifen.menu.advanced.page.DDNSPage;
import com.galrifen.menu.advanced.page.DMZPage;
import com.galrifen.menu.advanced.page.HostNamePage;
import com.galrifen.menu.advanced.page.IPV6Page;
import com.galrifen.menu.advanced.page.Ipv6RDIPV4PrefixlenPage;
import com.galrifen.menu.advanced.page.Ipv6RDPrefixPage;
import com.galrifen.menu.advanced.page.Ipv6RDPrefixlenPage;
import com.galrifen.menu.advanced.page.Ipv6ServerPage;
import com.galrifen.menu.advanced.page.OtherDDNSPage;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.widget.dialog.FastDialogListener;

public class AdvancedFragment extends BaseFragment implements FastDialogListener {
    private FragmentBroadcastReceiver receiver;

    private String Tag = "AdvancedFragment";

    public static AdvancedFragment newInstance() {
        return new AdvancedFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected String getFragmentName() {
        return "AdvanceFragment";
    }

    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter intentFilter) {
        // Saved so that unregisterBroadcastReceiver and onDetach remove the same receiver
        // instance.
        this.receiver = receiver;
        intentFilter.addAction("com.galrifen.mainframe.callback.action.next");
        intentFilter.addAction("com.galrifen.mainframe.callback.action.back");
        intentFilter.addAction("com.galrifen.mainframe.callback.delete.page");
        intentFilter.addAction("choice.dns");
        intentFilter.addAction("close.dns");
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

            // Maps page.key to the page pushed; for example, 8 pushes Ipv6RDPrefixPage. Values
            // with no case, such as 4 or 6, change nothing.
            switch (pageId) {

                case 0:
                    nextPage(new DDNSPage(getApplicationContext()));
                    break;

                case 1:
                    nextPage(new DMZPage(getApplicationContext()));
                    break;

                case 2:
                    nextPage(new IPV6Page(getApplicationContext()));
                    break;

                case 3:
                    nextPage(new OtherDDNSPage(getApplicationContext()));
                    break;

                case 5:
                    nextPage(new HostNamePage(getApplicationContext()));
                    break;

                case 7:
                    nextPage(new Ipv6ServerPage(getApplicationContext()));
                    break;

                case 8:
                    nextPage(new Ipv6RDPrefixPage(getApplicationContext()));
                    break;

                case 9:
                    nextPage(new Ipv6RDPrefixlenPage(getApplicationContext()));
                    break;

                case 10:
                    nextPage(new Ipv6RDIPV4PrefixlenPage(getApplicationContext()));
                    break;

            }
        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            ConstantClass.printForLog("advance", "ACTION_PREVIOUS_PAGE");
            // Back is decided by the page on top. Leaving HostNamePage pops to the page below and,
            // when that page is a DDNSPage, makes it reload its configuration.
            if (isCurrentView(HostNamePage.class)) {
                previousPage();

                if (isCurrentView(DDNSPage.class)) {
                    ((DDNSPage) getCurrentView()).getConfiguration();
                }
            }

            else if ((isCurrentView(DDNSPage.class) || isCurrentView(OtherDDNSPage.class))) {
                // From either DDNS page, back does not pop; it pushes a new AdvancedPage from
                // getInitPage().
                nextPage(getInitPage());
            } else if (isCurrentView(Ipv6ServerPage.class)) {
                // Each IPv6 detail page pops back and tells the IPV6Page below to update the
                // matching field, here the server. The next three branches do the same for the
                // prefix, the prefix length and the IPv4 prefix length.
                previousPage();
                if(isCurrentView(IPV6Page.class)) {
                    ((IPV6Page) getCurrentView()).updateIPv6RDServer();
                }
            }
            else if (isCurrentView(Ipv6RDPrefixPage.class)) {
                previousPage();
                if(isCurrentView(IPV6Page.class)) {
                    ((IPV6Page) getCurrentView()).updateIPv6RDPrefix();
                }
            }
            else if (isCurrentView(Ipv6RDPrefixlenPage.class)) {
                previousPage();
                if(isCurrentView(IPV6Page.class)) {
                    ((IPV6Page) getCurrentView()).updateIPv6RDPrefixlen();
                }
            }
            else if (isCurrentView(Ipv6RDIPV4PrefixlenPage.class)) {
                previousPage();
                if(isCurrentView(IPV6Page.class)) {
                    ((IPV6Page) getCurrentView()).updateIPv6RDIPv4Prefixlen();
                }
            }

            else {
                // Any other page is simply popped.
                previousPage();
            }

            // The exact-class test skips subclasses of AdvancedPage. When the top page is an
            // AdvancedPage, whether it was pushed or reached by popping, findView runs again on
            // it.
            if (getCurrentView().getClass() == AdvancedPage.class) {
                ((AdvancedPage) getCurrentView()).findView();
            }

        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            removeHoverPage();
        } else if (action.equals("open.dialog")) {
            int diloagId = 0;
            Bundle data = intent.getExtras();
            // Without extras no dialog is shown. Both ids default to 0 when absent, and
            // hostname.dialog is tested before upnp.status. For example, hostname.dialog 1 with
            // upnp.status 3 shows the invalid host name message, while an intent with neither
            // extra shows the DDNS discard question.
            if (data != null) {
                diloagId = data.getInt("upnp.status", 0);
                int hostId = data.getInt("hostname.dialog", 0);
                ConstantClass.printForLog(getClass(), "Advance open dialog" + "diloagId=" + diloagId + ",hostId=" + hostId);
                if (hostId == 1) {
                    OwnMessageDialog invalidHostName = new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.invalid_host_name)
                            , true, () -> {

                    });
                    invalidHostName.show();
                } else if (hostId == 2) {
                    OwnMessageDialog invalidHostName = new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.alert_combine_letters)
                            , true, () -> {

                    });
                    invalidHostName.show();
                }else if (diloagId == 0) {
                    // Confirming switches the DDNS page: from DDNSPage it pushes OtherDDNSPage,
                    // and from any other page it pushes a DDNSPage. Declining does nothing.
                    OwnYesNoDialog notWork = new OwnYesNoDialog(MainActivity.getMainActivity(), getString(R.string.ddns_discard_popup), true
                            , isConfirmed -> {
                                if (isConfirmed) {
                                    if (isCurrentView(DDNSPage.class)) {
                                        nextPage(new OtherDDNSPage(getApplicationContext()));
                                    } else {
                                        nextPage(new DDNSPage(getApplicationContext()));
                                    }
                                }
                            });
                    notWork.show();
                } else {
                    // Any non-zero upnp.status reaches this branch; confirming pushes a fresh
                    // AdvancedPage and calls findView on it.
                    OwnYesNoDialog notWork = new OwnYesNoDialog(MainActivity.getMainActivity(), getString(R.string.ddns_not_work), false
                            , isConfirmed -> {

                        if (isConfirmed) {
                            nextPage(getInitPage());
                            ((AdvancedPage) getCurrentView()).findView();
                        }
                    });
                    notWork.show();
                }
            }
        }
    }

    @Override
    public View getConfigure() {

        // view is never reassigned, so the result is always null; the only effect is asking an
        // OverTheAir page to reload its configuration.
        View view = null;
        if (getCurrentView() instanceof OverTheAir) {
            ((OverTheAir) getCurrentView()).getConfiguration();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters on detach as well, using the receiver stored at registration.
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }

    @Override
    protected View getInitPage() {
        // Each call builds a new AdvancedPage, so the back and dialog paths that push it add a new
        // instance rather than returning to the earlier one.
        return new AdvancedPage(getApplicationContext());
    }

    @Override
    public void onDialogShow(String tag, Dialog dialog) {
    }

    @Override
    public void onDialogButtonClick(String tag, Dialog dialog, int which) {
        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:
                // Tag OTHERDDNS repeats the DDNS switch of the broadcast dialog, and UPNPFALSE
                // repeats its return to a fresh AdvancedPage. Positive clicks on other tags leave
                // the dialog open.
                if (tag.equals("OTHERDDNS")) {
                    dialog.cancel();
                    if (isCurrentView(DDNSPage.class)) {
                        nextPage(new OtherDDNSPage(getApplicationContext()));
                    } else {
                        nextPage(new DDNSPage(getApplicationContext()));
                    }
                } else if ((tag.equals("UPNPFALSE"))) {
                    dialog.cancel();
                    nextPage(getInitPage());
                    ((AdvancedPage) getCurrentView()).findView();
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Negative clicks close the dialog for every tag.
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
