/*
 * Drives the home tab by turning broadcast intents into page changes and popups, using the page
 * navigation inherited from BaseFragment (nextPage, previousPage, back2SpecificPage,
 * removeHoverPage, getCurrentView). onReceive branches on the action string: "next" builds a page
 * chosen by a numeric key, "back" returns and then refreshes whichever page is now current, and
 * "open.dialog" picks a popup by the current page and the extras. Two fields carry state from an
 * incoming intent to a later confirmation: delete_slave_index and removePosition. These are read
 * either by the confirm lambdas or by the tag-based onDialogButtonClick. mHomePage always points
 * at the HomePage most recently built by getInitPage or getHomePage.
 */
package com.galrifen.menu.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.normerel.mobile.meshsystem.R;
import com.comtrend.harmony.status.StatusPointPage;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.json.home.TopoWifiStatusData;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.home.dataset.ConnectedDevice;
import com.galrifen.menu.home.dataset.PersonalDeviceData;
import com.galrifen.menu.home.page.AddDonePage;
import com.galrifen.menu.home.page.AddFailPage;
import com.galrifen.menu.home.page.AddSearchNewPage;
import com.galrifen.menu.home.page.AddSearchPage;
import com.galrifen.menu.home.page.AddSuccessPage;
import com.galrifen.menu.home.page.DeviceNamePage;
import com.galrifen.menu.home.page.HomePage;
import com.galrifen.menu.home.page.PersonalPage;
import com.galrifen.menu.home.page.ThingsPage;
import com.galrifen.menu.home.page.TopoListPage;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.menu.internet.page.InternetSelectDevicePage;
import com.galrifen.menu.internet.page.ReservePage;
import com.galrifen.menu.internet.page.SetReservePage;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.menu.qos.page.QosPage;
import com.galrifen.menu.qos.page.QosPriorityTypePage;
import com.galrifen.menu.qos.page.QosSelectDevicePage;
import com.galrifen.menu.system.page.SystemUpdatePage;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.menu.urlblock.page.ParentalBlockedServicePage;
import com.galrifen.menu.urlblock.page.ParentalSchedulePage;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import java.util.ArrayList;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.utils.BroadcastUtils;
import lib.widget.dialog.FastDialogListener;

public class HomeFragment extends BaseFragment implements FastDialogListener
{
    /**
     * Kept so that unregisterBroadcastReceiver and onDetach can unregister the same receiver
     * instance that was registered.
     */
    private FragmentBroadcastReceiver receiver;

    /**
     * Reassigned by getInitPage and getHomePage, so after either call it is the page just created.
     */
    private HomePage mHomePage;

    /**
     * delete_slave_index is the 1-based slave position sent with a HomePage delete request.
     * removePosition is the QoS row sent with a QosPage delete request. Both are read only later,
     * when the user confirms.
     */
    private int delete_slave_index, removePosition;
    
    public static HomeFragment newInstance()
    {
        return new HomeFragment();
    }

    @Override
    protected String getFragmentName()
    {
        return "HomeFragment";
    }

    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter intentFilter)
    {
        this.receiver = receiver;
        // Nine actions are added, and onReceive has a branch for each one.
        intentFilter.addAction("drag.background");
        intentFilter.addAction("com.galrifen.mainframe.callback.action.next");
        intentFilter.addAction("com.galrifen.mainframe.callback.action.back");
        intentFilter.addAction("com.galrifen.mainframe.callback.delete.page");
        intentFilter.addAction("com.galrifen.dragupdate");
        intentFilter.addAction("open.dialog");
        intentFilter.addAction("save.qos.device");
        intentFilter.addAction("save.reserve.device");
        intentFilter.addAction("activity.finish");
        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), receiver, intentFilter);
    }

    @Override
    public void unregisterBroadcastReceiver()
    {
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }

    @Override
    public void onReceive(Intent intent)
    {
        // The branches are mutually exclusive. An action outside the registered set falls through
        // with no effect.
        String action = intent.getAction();
        if (action.equals("activity.finish")) {
            MainActivity.getMainActivity().finish();
        } else if (action.equals("drag.background")) {
            intent.getExtras().getInt("get.offset");
        } else if (action.equals("com.galrifen.mainframe.callback.action.next")) {
            // The "page.key" value selects which page to push. A key with no case reaches default
            // and is ignored, so the current page stays.
            Bundle data = intent.getExtras();
            int pageid = data.getInt("page.key");
            switch (pageid) {
                case 0:
                    nextPage(new ThingsPage(getApplicationContext()));
                    break;
                case 1:
                    ConnectedDevice device = data.getParcelable("personal.device");
                    nextPage(new PersonalPage(getApplicationContext(), device, 0));
                    break;
                case 16:
                    nextPage(new SystemUpdatePage(requireActivity()));
                    break;
                case 14:
                    nextPage(new StatusPointPage(getApplicationContext(), StatusPointPage.topoType.devices));
                    break;
                case 4:
                    nextPage(new AddSearchNewPage(getApplicationContext()));
                    break;

                case 5:
                    nextPage(new AddSuccessPage(getApplicationContext()));
                    ((AddSuccessPage) getCurrentView()).findView();
                    break;
                case 6:
                    nextPage(new AddFailPage(getApplicationContext()));
                    ((AddFailPage) getCurrentView()).findView();
                    break;
                case 10:
                    nextPage(new AddSearchPage(getApplicationContext()));
                    break;
                case 11:
                    int slave_index = data.getInt("slave.index", 0);
                    nextPage(new AddDonePage(getApplicationContext(), slave_index));
                    break;
                case 7:
                    // A missing "add.done" extra defaults to "0", which is then passed on to the
                    // HomePage constructor.
                    String done = data.getString("add.done", "0");
                    ConstantClass.printForLog(getClass(), "hMain ADD_DONE=" + done);
                    // "99" returns to a fresh home page
                    if (done.equals("99")) {
                        nextPage(getInitPage());
                        break;
                    }
                    // getHomePage reassigns mHomePage, so the getConfiguration call on the next
                    // line reaches the page pushed here, not an earlier one.
                    nextPage(getHomePage(done));
                    mHomePage.getConfiguration();
                    break;
                case 102:
                    nextPage(new InternetSelectDevicePage(getApplicationContext()));
                    break;
                case 12:
                    InternetSelectedData ruleDataSet = data.getParcelable("select.device");
                    nextPage(new ReservePage(getApplicationContext(), ruleDataSet));
                    break;

                case 20:
                    int setting; // 0: set, 1: edit
                    // The class is compared exactly, not with instanceof. Only an
                    // InternetSelectDevicePage gives mode 0; every other page, subclasses
                    // included, gives mode 1.
                    if (getCurrentView().getClass() == InternetSelectDevicePage.class) {
                        setting = 0;
                    } else {
                        setting = 1;
                    }

                    InternetSelectedData reserveData = data.getParcelable("select.device");
                    nextPage(new SetReservePage(getApplicationContext(), reserveData, setting));
                    break;
                case 99:
                    PersonalDeviceData personalDevice = data.getParcelable("personal.device");
                    
                    nextPage(new DeviceNamePage(getApplicationContext(), personalDevice, 0));
                    break;
                case 302:
                    // A QosSelectedData under "personal.device" opens the priority page in mode 1.
                    // Without it, the data under "select.device" is used in mode 0. The break
                    // inside the if keeps the second page from also being pushed.
                    QosSelectedData selected = data.getParcelable("personal.device");
                    ConstantClass.printForLog(this.getClass(), "PRIORITY_PAGE selected null?" + (selected == null));
                    if (selected != null) {
                        nextPage(new QosPriorityTypePage(getApplicationContext(), selected, 1));
                        break;
                    }

                    QosSelectedData qosSelectedData = data.getParcelable("select.device");
                    nextPage(new QosPriorityTypePage(getApplicationContext(), qosSelectedData, 0));
                    break;
                case 15:
                    ArrayList<TopoWifiStatusData.DeviceBean> list = data.getParcelableArrayList("topolist.key");
                    nextPage(new TopoListPage(getApplicationContext(), list));
                    break;

                case 404:
                    // With no "select.device" parcel no page is pushed, so the broadcast does
                    // nothing. The same holds for case 406.
                    ParentalSelectedData period = data.getParcelable("select.device");
                    if (period != null) {
                        nextPage(new ParentalSchedulePage(getApplicationContext(), period, 1));
                    }
                    break;
                case 406:
                    ParentalSelectedData edited = data.getParcelable("select.device");
                    if (edited != null) {
                        nextPage(new ParentalBlockedServicePage(getApplicationContext(), edited, 1));
                    }
                    break;
                default:
                    break;
            }
        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            // The page is popped before the extras are read, so every isCurrentView test below
            // checks the page being returned to, not the one just left.
            previousPage();

            Bundle data = intent.getExtras();
            if (isCurrentView(HomePage.class)) {
                ((HomePage) getCurrentView()).getConfiguration();
            } else if (isCurrentView(PersonalPage.class)) {
                ((PersonalPage) getCurrentView()).stopCountDownTask();
                if(data != null) {
                    // Each extra uses -1 as its "absent" value. For example, a back intent
                    // carrying only "blocked.count.key"=3 updates the blocked count alone and
                    // leaves the priority setting untouched.
                    int priorityType = data.getInt("priority.type.key", -1);
                    if(priorityType > -1 && isCurrentView(PersonalPage.class)) {
                        ((PersonalPage) getCurrentView()).updatePrioritySetting(priorityType);
                    }
                    int blockedSCount = data.getInt("blocked.count.key", -1);
                    if(blockedSCount > -1) {
                        ((PersonalPage) getCurrentView()).updateBlockedCount(blockedSCount);
                    }
                    PersonalDeviceData personalDeviceData = data.getParcelable("personal.device");
                    if(personalDeviceData != null){
                        ((PersonalPage) getCurrentView()).updateDeviceName(personalDeviceData);
                    }
                } else {
                    ((PersonalPage) getCurrentView()).updateBasicInfoView();
                }
                ((PersonalPage) getCurrentView()).getConfiguration();
            } else if (isCurrentView(QosSelectDevicePage.class)) {
                if (data != null) {
                    int page = data.getInt("page.key");
                    // Only key 200 with a non-null MAC triggers the reload. The page then gets a
                    // fresh QosSelectedData built from that MAC, with the other constructor
                    // arguments fixed.
                    if (page == 200) {
                        String mac = data.getString("select.device");
                        if (mac != null) {
                            QosSelectedData dataSet = new QosSelectedData(6, "Unknown", mac, 0);
                            ((QosSelectDevicePage) getCurrentView()).reConfiguration(dataSet);
                        }
                    }
                }
            } else if (isCurrentView(InternetSelectDevicePage.class)) {
                if (data != null) {
                    int page = data.getInt("page.key");
                    // As above, key 200 with a non-null MAC is required, but here the MAC is only
                    // checked, not passed; the page simply reloads its configuration.
                    if (page == 200) {
                        String mac = data.getString("select.device");
                        if (mac != null) {
                            ((InternetSelectDevicePage) getCurrentView()).getConfiguration();
                        }
                    }
                }
            } else if (isCurrentView(ThingsPage.class)) {
                ((ThingsPage) getCurrentView()).getConfiguration();
            }
        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            // The actual removal is done by the inherited removeHoverPage.
            removeHoverPage();
        } else if (action.equals("com.galrifen.dragupdate")) {
            // A drag refresh reloads the list of whichever page is showing. Any other page ignores
            // it.
            if (isCurrentView(HomePage.class)) {
                ((HomePage) getCurrentView()).GetDeviceListData();
            } else if (isCurrentView(ThingsPage.class)) {
                ((ThingsPage) getCurrentView()).GetConnectedListCommand();
            }
        } else if (action.equals("open.dialog")) {
            // Popups are chosen by the current page. Within the PersonalPage, the "personal.set"
            // string picks the message.
            if (isCurrentView(PersonalPage.class)) {
                Bundle data = intent.getExtras();
                String personal_set = data.getString("personal.set");
                // Only an informational message is shown here; its close callback does nothing.
                if (personal_set.equals("personal.pause")) { // 1970
                    new OwnMessageDialog(MainActivity.getMainActivity(),
                            getString(R.string.block_1970_not_work), false, () -> {
                    }).show();
                } else if (personal_set.equals("personal.qos.max")) {
                    // The popup is filled with a limit of 10 for QoS, 32 for reserved addresses
                    // and 12 for blocked services below. Confirming switches tabs.
                    new OwnYesNoDialog(MainActivity.getMainActivity(), String.format(getString(R.string.things_qos_max_popup), String.valueOf(10),
                            getString(R.string.qos), getString(R.string.qos)), true, confirm -> {
                        if(confirm) {
                            MainActivity.getMainActivity().changeFragment(3);
                        }
                    }).show();

                } else if (personal_set.equals("personal.reserved.max")) {
                    new OwnYesNoDialog(MainActivity.getMainActivity(), String.format(getString(R.string.things_qos_max_popup), String.valueOf(32),
                            getString(R.string.reserved_ip_address), getString(R.string.reserved_ip_address)), true, confirm -> {
                        if(confirm) {
                            MainActivity.getMainActivity().changeFragment(1);
                            // After switching to fragment index 1, a "next" broadcast with page
                            // key 4 is sent using that fragment's context. That fragment's own
                            // receiver then decides which page key 4 opens.
                            BroadcastUtils.onBroadcast()
                                    .setAction("com.galrifen.mainframe.callback.action.next")
                                    .putExtra("page.key", 4)
                                    .broadcast(MainActivity.getMainActivity().getCustomFragmentAdapter().getFragment(1).getContext());
                        }
                    }).show();

                } else if (personal_set.equals("personal.blocked.max")) {
                    new OwnYesNoDialog(MainActivity.getMainActivity(), String.format(getString(R.string.things_qos_max_popup), String.valueOf(12),
                            getString(R.string.device_service), getString(R.string.device_service)), true, confirm -> {
                        if(confirm) {
                            MainActivity.getMainActivity().changeFragment(4);
                        }
                    }).show();

                } else {
                    // Any other "personal.set" value is used as the argument of the "set reserved
                    // IP" text. A missing "reserve.enable" counts as 1, which shows the release
                    // prompt. Both prompts lead to the same setReserveIPCommand on confirm.
                    int reserveEnable = data.getInt("reserve.enable", 1);
                    if (reserveEnable == 0) {
                        new OwnYesNoDialog(MainActivity.getMainActivity(), String.format(getResources()
                                .getString(R.string.things_set_reserved_ip), personal_set), true, confirm -> {
                                    if(confirm) {
                                        ((PersonalPage) getCurrentView()).setReserveIPCommand();
                                    }
                                }).show();

                    } else {
                        new OwnYesNoDialog(MainActivity.getMainActivity(), getResources()
                                .getString(R.string.things_release_reserved_ip), true, confirm -> {
                                    if(confirm) {
                                        ((PersonalPage) getCurrentView()).setReserveIPCommand();
                                    }
                                }).show();
                    }
                }
            } else if (isCurrentView(HomePage.class)) {
                Bundle data = intent.getExtras();
                String slave_delete = data.getString("slave.delete");
                // Bridge and online deletes only show an explanatory message. Only
                // "dynamic.delete" asks for confirmation and removes anything.
                if (slave_delete.equals("bridge.delete")) { // bridge mode
                    new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.cannot_remove_in_bridge), false, () -> {

                    }).show();

                } else if (slave_delete.equals("online.delete")) {
                    ConstantClass.printForLog(getClass(), "ONLINE_DELETE");
                    new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.cannot_remove_online), false, () -> {

                    }).show();


                } else if (slave_delete.equals("dynamic.delete")) {
                    new OwnYesNoDialog(MainActivity.getMainActivity(), getResources().getString(R.string.remove_quantum), true, confirm -> {
                        if(confirm) {
                            // The lambda runs at tap time, so the page is rechecked in case the
                            // user navigated away while the dialog was open.
                            if (getCurrentView() instanceof HomePage) {
                                // The list is 0-based while the sent index is 1-based. For
                                // example, "delete.index"=2 reads slave list element 1 and passes
                                // 2 to removeItem.
                                String model = DeviceInformation.getInstance().getMasterSlaveData().getSlaver().get((delete_slave_index - 1))
                                        .getModelName();
                                String serial = DeviceInformation.getInstance().getMasterSlaveData().getSlaver().get((delete_slave_index - 1))
                                        .getSerialNum();
                                ((HomePage) getCurrentView()).removeItem(delete_slave_index, model, serial);
                            }
                        }
                    }).show();
                }

                // This is assigned after show(), but the confirm lambda reads the field only when
                // tapped, so it sees the index from this intent. A missing extra gives 0.
                delete_slave_index = data.getInt("delete.index", 0);
            } else if (isCurrentView(ParentalSchedulePage.class)) {
                new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.schedule_least1_popup), true, () -> {

                }).show();


            }

            // This is a separate check, not part of the chain above, so it runs whatever the
            // earlier branch did, except that the schedule page's popup is not followed by another.
            if (isCurrentView(QosPage.class)) {
                Bundle data = intent.getExtras();
                // The row is stored in the field rather than captured, so the lambda and a
                // "DELETE" tag click both read the same value.
                removePosition = data.getInt("unknow.xxx");
                new OwnYesNoDialog(MainActivity.getMainActivity(), getResources().getString(R.string.delete_item), true, confirm -> {
                    // The page is rechecked at confirm time, so a tap after leaving the QoS page
                    // removes nothing.
                    if(confirm && isCurrentView(QosPage.class)) {
                        ((QosPage) getCurrentView()).removeDevice(removePosition);
                    }
                }).show();

            } else if (!isCurrentView(ParentalSchedulePage.class) && (intent == null || intent.getExtras() == null)) {
                new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.up_to_20_popup), true, () -> {

                }).show();
            }

        } else if (action.equals("save.qos.device")) {
            // Navigation comes first, so the isCurrentView check below tests the QoS page that was
            // navigated back to. If the QoS page is not current after the jump, the device is
            // dropped.
            back2SpecificPage(QosPage.class);
            Bundle data = intent.getExtras();
            QosSelectedData selected = data.getParcelable("rule.parcelable");
            if (selected != null) {
                if (isCurrentView(QosPage.class)) {
                    ((QosPage) getCurrentView()).setQosDevice(selected, true);
                }
            }
        } else if (action.equals("save.reserve.device")) {
            // As with QoS, the jump back happens before the extras are applied. Page key 4 passes
            // false and key 102 passes true to setReserveDevice; any other key applies nothing.
            back2SpecificPage(ReservePage.class);
            Bundle data = intent.getExtras();
            int pageId = data.getInt("page.key");
            InternetSelectedData selected = data.getParcelable("rule.parcelable");
            if (selected != null) {
                if (isCurrentView(ReservePage.class)) {
                    switch (pageId) {
                        case 4:
                            ((ReservePage) getCurrentView()).setReserveDevice(selected, false);
                            break;
                        case 102:
                            ((ReservePage) getCurrentView()).setReserveDevice(selected, true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDialogShow(String tag, Dialog dialog) {

    }

    @Override
    public void onDialogButtonClick(String tag, Dialog dialog, int which) {
        // This handles dialogs shown through FastDialogListener, identified by tag. It uses the
        // same delete_slave_index and removePosition fields as the lambdas in onReceive. Button
        // values other than negative and positive are not handled.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Every positive tag closes its dialog except "DELETE". That one stays open when
                // the QoS page is no longer current, because the cancel sits inside the check.
                if (tag.equals("1970 ERROR")) {
                    dialog.cancel();
                } else if (tag.equals("DYNAMIC REMOVE SLAVE")) {
                    dialog.cancel();
                    if (getCurrentView() instanceof HomePage) {
                        // The removal follows the same 1-based to 0-based slave lookup as the
                        // "dynamic.delete" confirm lambda above.
                        String model = DeviceInformation.getInstance().getMasterSlaveData().getSlaver().get((delete_slave_index - 1))
                                .getModelName();
                        String serial = DeviceInformation.getInstance().getMasterSlaveData().getSlaver().get((delete_slave_index - 1))
                                .getSerialNum();
                        ((HomePage) getCurrentView()).removeItem(delete_slave_index, model, serial);
                    }
                } else if (tag.equals("BRIDGE REMOVE SLAVE")) {
                    dialog.cancel();
                } else if (tag.equals("SET RESERVE")) {
                    // The cast assumes the personal page is still current when "SET RESERVE" is
                    // confirmed.
                    dialog.cancel();
                    ((PersonalPage) getCurrentView()).setReserveIPCommand();
                } else if (tag.equals("QosMAX")) {
                    dialog.cancel();
                    MainActivity.getMainActivity().changeFragment(3);
                } else if (tag.equals("ReservedMAX")) {
                    dialog.cancel();
                    MainActivity.getMainActivity().changeFragment(1);
                    // This mirrors the reserved-limit confirm: switch to fragment index 1, then
                    // broadcast page key 4 to that fragment.
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.next")
                            .putExtra("page.key", 4)
                            .broadcast(MainActivity.getMainActivity().getCustomFragmentAdapter().getFragment(1).getContext());
                } else if (tag.equals("BlockedMAX")) {
                    dialog.cancel();
                    MainActivity.getMainActivity().changeFragment(4);
                } else if (tag.equals("DELETE")) {
                    if (isCurrentView(QosPage.class)) {
                        ((QosPage) getCurrentView()).removeDevice(removePosition);
                        dialog.cancel();
                    }
                } else {
                    dialog.cancel();
                }
                break;
        }
    }

    @Override
    public void onDialogItemClick(String tag, Dialog dialog, String title, int which) {

    }

    @Override
    public void onDialogDismiss(String tag) {

    }

    @Override
    public View getConfigure()
    {
        // Logs the current page's class. Only a page implementing OverTheAir is refreshed, and
        // null is returned in every case.
        ConstantClass.printForLog(getClass(), "getConfigure page=" + getCurrentView().getClass().getSimpleName());
        if (getCurrentView() instanceof OverTheAir) {
            ((OverTheAir) getCurrentView()).getConfiguration();
        }
        return null;
    }

    @Override
    protected View getInitPage()
    {
        // Both this and getHomePage replace mHomePage, so later calls through the field reach the
        // newest home page.
        mHomePage = new HomePage(getApplicationContext());
        return mHomePage;
    }

    protected View getHomePage(String add_done)
    {
        // The "add.done" value is passed to the HomePage constructor. The "99" case never reaches
        // this method, because it uses getInitPage instead.
        mHomePage = new HomePage(getApplicationContext(), add_done);
        return mHomePage;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach, using the receiver stored by registerBroadcastReceiver.
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }
}
