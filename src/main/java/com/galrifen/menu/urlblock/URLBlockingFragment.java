/*
 * Runs a page flow for URL blocking and parental control, driven by local broadcasts. The receiver
 * handed to registerBroadcastReceiver sends the listed actions to onReceive, which pushes a page,
 * steps back, returns to ParentalPage or opens a dialog. Forward pages are picked by the integer
 * "page.key" extra and built from a parcelable in the same intent. After a back step, any returned
 * extras go to whichever page has become current. The dialogShowing flag and the removePosition
 * field carry state from a dialog to its callback.
 */
package com.galrifen.menu.urlblock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.home.dataset.PersonalDeviceData;
import com.galrifen.menu.home.page.DeviceNamePage;
import com.galrifen.menu.home.page.PersonalPage;
import com.galrifen.menu.internet.page.EnterMacPage;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.menu.qos.page.QosPriorityTypePage;
import com.galrifen.menu.urlblock.dataset.ParentalRuleDataSet;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.menu.urlblock.page.BlockSelectPage;
import com.galrifen.menu.urlblock.page.ParentalBlockedServicePage;
import com.galrifen.menu.urlblock.page.ParentalPage;
import com.galrifen.menu.urlblock.page.ParentalSchedulePage;
import com.galrifen.menu.urlblock.page.ParentalSelectDevicePage;
import com.galrifen.menu.urlblock.page.URLBlockPage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import lib.broadcastreciver.BroadcastReceiverUtils;

public class URLBlockingFragment extends BaseFragment {

    /**
     * Kept so that the same receiver instance can be unregistered in unregisterBroadcastReceiver
     * and onDetach.
     */
    private FragmentBroadcastReceiver receiver;
    /**
     * Lets at most one schedule warning show at a time; it is set when the dialog opens and
     * cleared by its OK callback or by a cancel.
     */
    private AtomicBoolean dialogShowing = new AtomicBoolean();
    /**
     * Position of the item to delete, read from the open.dialog extras and used when the yes/no
     * dialog is confirmed.
     */
    private int removePosition;

    public URLBlockingFragment() {
    }

    public static URLBlockingFragment newInstance() {
        return new URLBlockingFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getFragmentName() {
        return "URLBlockingFragment";
    }

    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter intentFilter) {
        this.receiver = receiver;
        // Only these five actions reach onReceive, and each string must match exactly the one
        // compared with equals in onReceive.
        intentFilter.addAction("com.galrifen.mainframe.callback.action.next");
        intentFilter.addAction("com.galrifen.mainframe.callback.action.back");
        intentFilter.addAction("com.galrifen.mainframe.callback.delete.page");
        intentFilter.addAction("open.dialog");
        intentFilter.addAction("save.parental.device");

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
            // go to next page
            Bundle data = intent.getExtras();
            // Each case builds one page and pushes it; a key with no case matches nothing and does
            // nothing. Cases that need a parcelable skip navigation when it is absent.
            switch (data.getInt("page.key")) {
                case 99:
                    PersonalDeviceData deviceData = data.getParcelable("personal.device");
                    if (deviceData != null) {
                        nextPage(new DeviceNamePage(getApplicationContext(), deviceData, 1));
                    }
                    break;
                case 200:
                    nextPage(new EnterMacPage(getContext(), 2));
                    break;
                case 302:
                    // Key 302 reads the same "personal.device" extra as key 99, but as
                    // QosSelectedData rather than PersonalDeviceData.
                    QosSelectedData qosSelectedData = data.getParcelable("personal.device");
                    if (qosSelectedData != null) {
                        QosPriorityTypePage qosPriorityTypePage = new QosPriorityTypePage(getApplicationContext(), qosSelectedData, 1);
                        nextPage(qosPriorityTypePage);
                    }
                    break;
                case 401:
                    ParentalRuleDataSet ruleDataSet = data.getParcelable("rule.parcelable");
                    if (ruleDataSet != null) {
                        PersonalPage personalPage = new PersonalPage(getApplicationContext(), ruleDataSet, 1);
                        nextPage(personalPage);
                    }
                    break;
                case 402:
                    ParentalSelectDevicePage selectDevicePage = new ParentalSelectDevicePage(getApplicationContext());
                    nextPage(selectDevicePage);
                    break;
                case 403:
                    ParentalSelectedData schedule = data.getParcelable("select.device");
                    if (schedule != null) {
                        // Keys 403 and 404 differ only in the int given to ParentalSchedulePage, 0
                        // and 1; keys 405 and 406 do the same for ParentalBlockedServicePage.
                        nextPage(new ParentalSchedulePage(getApplicationContext(), schedule, 0));
                    }
                    break;
                case 404:
                    ParentalSelectedData scheduleEdited = data.getParcelable("select.device");
                    if (scheduleEdited != null) {
                        ParentalSchedulePage page = new ParentalSchedulePage(getApplicationContext(), scheduleEdited, 1);

                        nextPage(page);
                    }
                    break;
                case 405:
                    ParentalSelectedData selected = data.getParcelable("select.device");
                    if (selected != null) {
                        nextPage(new ParentalBlockedServicePage(getApplicationContext(), selected, 0));
                    }
                    break;
                case 406:
                    ParentalSelectedData edited = data.getParcelable("select.device");
                    if (edited != null) {
                        nextPage(new ParentalBlockedServicePage(getApplicationContext(), edited, 1));
                    }
                    break;
                case 407:
                    nextPage(new URLBlockPage(getApplicationContext()));
                    break;
                case 408:
                    nextPage(new ParentalPage(getApplicationContext(), 0));
                    break;
            }

        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            // previousPage runs first, so every getCurrentView below refers to the page being
            // returned to and not the page that sent the broadcast.
            previousPage();
            Bundle data = intent.getExtras();
            ConstantClass.printForLog(this.getClass(), "ACTION_PREVIOUS_PAGE= " + getCurrentView().getClass().getSimpleName());
            if (isCurrentView(ParentalPage.class)) {
                ParentalPage parentalPage = (ParentalPage) getCurrentView();
                // ParentalPage reloads its configuration each time a back step lands on it.
                parentalPage.getConfiguration();
            } else if (isCurrentView(ParentalSelectDevicePage.class)) {
                // A back step from key 200 carries a MAC string in "select.device". It is wrapped
                // in a ParentalSelectedData with the name "Unknown" and passed to the device list;
                // without the string, nothing changes.
                if (data != null && data.getInt("page.key") == 200) {
                    String mac = data.getString("select.device");
                    if (mac != null) {
                        ParentalSelectedData configuration = new ParentalSelectedData(6,
                                "Unknown", mac, 0, true);
                        ParentalSelectDevicePage selectDevicePage = (ParentalSelectDevicePage) getCurrentView();
                        selectDevicePage.reConfiguration(configuration);
                    }
                }
            } else if (isCurrentView(PersonalPage.class)) {
                if (data != null) {
                    // -1 marks an absent value. A count or a priority type of 0 or more is
                    // applied, and one intent can carry both.
                    int blockedSCount = data.getInt("blocked.count.key", -1);
                    if (blockedSCount > -1) {
                        PersonalPage personalPage = (PersonalPage) getCurrentView();
                        personalPage.updateBlockedCount(blockedSCount);
                    }

                    int priorityType = data.getInt("priority.type.key", -1);
                    if (priorityType > -1 && isCurrentView(PersonalPage.class)) {
                        PersonalPage personalPage = (PersonalPage) getCurrentView();
                        personalPage.updatePrioritySetting(priorityType);
                    }
                } else {
                    // With no extras at all, only the basic info view is refreshed.
                    PersonalPage personalPage = (PersonalPage) getCurrentView();
                    personalPage.updateBasicInfoView();
                }
            }

        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            removeHoverPage();
        } else if (action.equals("save.parental.device")) {
            // Steps back to ParentalPage before the saved device is delivered; delivery is skipped
            // if ParentalPage is not current afterwards or the parcelable is missing.
            back2SpecificPage(ParentalPage.class);
            ParentalSelectedData parentalSelectedData = intent.getExtras().getParcelable("rule.parcelable");
            if (parentalSelectedData != null && isCurrentView(ParentalPage.class)) {
                ParentalPage parentalPage = (ParentalPage) getCurrentView();
                parentalPage.setParentalDevice(parentalSelectedData);
            }

        } else if (action.equals("open.dialog")) {
            /**
             * use default dialog
             */
            if (isCurrentView(ParentalSchedulePage.class)) {
                // compareAndSet lets only the first request through while the warning is up; later
                // requests return without showing a second copy.
                if (dialogShowing.compareAndSet(false, true)) {
                    OwnMessageDialog dialog = new OwnMessageDialog(getActivity(),
                            getString(R.string.schedule_least1_popup),
                            true,
                            () -> {
                                // Clearing the flag on OK lets the next open.dialog on this page
                                // show the message again.
                                dialogShowing.set(false);
                            });
                    // The dialog is cancelable, and a cancel never reaches the ok callback.
                    dialog.setOnCancelListener(d -> dialogShowing.set(false));
                    dialog.show();
                }

            } else if (isCurrentView(PersonalPage.class)) {
                Bundle data = intent.getExtras();
                // The value "personal.pause" gives an information message; any other value is put
                // into the reserve-IP prompt by String.format.
                String personal_set = data.getString("personal.set");

                if (personal_set.equals("personal.pause")) {
                    new OwnMessageDialog(getActivity(),
                            getString(R.string.block_1970_not_work),
                            true,
                            () -> {
                            })
                            .show();
                } else if (isCurrentView(PersonalPage.class)) {
                    // If "reserve.enable" is absent it defaults to 1, which leads to the release
                    // prompt; only 0 gives the reserve prompt.
                    int reserve_enable = data.getInt("reserve.enable", 1);
                    if (reserve_enable == 0) {
                        new OwnYesNoDialog(getActivity(),
                                String.format(getResources().getString(R.string.things_set_reserved_ip), personal_set),
                                true,
                                confirm -> {
                                    if (confirm) {
                                        // The page is fetched again when the user answers, so the
                                        // callback acts on the view that is current at that time.
                                        // Both prompts call the same setReserveIPCommand with no
                                        // argument.
                                        PersonalPage currentView = (PersonalPage) getCurrentView();
                                        currentView.setReserveIPCommand();
                                    }
                                })
                                .show();
                    } else {
                        new OwnYesNoDialog(getActivity(),
                                getResources().getString(R.string.things_release_reserved_ip),
                                true,
                                confirm -> {
                                    if (confirm) {
                                        PersonalPage currentView = (PersonalPage) getCurrentView();
                                        currentView.setReserveIPCommand();
                                    }
                                })
                                .show();
                    }
                }
            } else if (isCurrentView(EnterMacPage.class)) {
                // On EnterMacPage this action always shows the duplicate-MAC message, and any
                // extras are ignored.
                new OwnMessageDialog(getActivity(),
                        getString(R.string.mac_duplicate),
                        true,
                        () -> {
                        })
                        .show();
            } else if (isCurrentView(URLBlockPage.class)) {
                Bundle data = intent.getExtras();
                // With extras, this is a delete request for the position they carry. Without
                // extras, it shows the limit message.
                if (data != null) {
                    removePosition = data.getInt("unknow.xxx");
                    // The callback reads the removePosition field at confirm time, so it uses the
                    // position stored last.
                    new OwnYesNoDialog(getActivity(), getActivity().getString(R.string.delete_item), true, confirm -> {
                        if (confirm) {
                            URLBlockPage view = (URLBlockPage) getCurrentView();
                            view.removeItem(removePosition);
                        }
                    }).show();
                } else {
                    new OwnMessageDialog(getActivity(),
                            getString(R.string.up_to_20_popup),
                            true,
                            () -> {
                            })
                            .show();
                }
            } else {
                // Any other current view is handled as ParentalPage, with the same delete-or-limit
                // logic as the URLBlockPage branch but calling removeItem on ParentalPage.
                Bundle data = intent.getExtras();
                if (data != null) {
                    removePosition = data.getInt("unknow.xxx");
                    new OwnYesNoDialog(getActivity(), getActivity().getString(R.string.delete_item), true, confirm -> {
                        if (confirm) {
                            ParentalPage view = (ParentalPage) getCurrentView();
                            view.removeItem(removePosition);
                        }
                    }).show();
                } else {
                    new OwnMessageDialog(getActivity(),
                            getString(R.string.up_to_20_popup),
                            true,
                            () -> {
                            })
                            .show();
                }
            }
        }
    }

    @Override
    public View getConfigure() {
        // Returns no view; its only effect is the EasyUtils.sendWaitingPageConfig call with 8 and
        // this fragment's context.
        EasyUtils.sendWaitingPageConfig(8, getContext());
        return null;
    }

    @Override
    protected View getInitPage() {
        // BlockSelectPage is the first page the fragment shows, and back steps return toward it.
        return new BlockSelectPage(getApplicationContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the receiver stored by registerBroadcastReceiver when the fragment detaches
        // from its activity.
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }
}
