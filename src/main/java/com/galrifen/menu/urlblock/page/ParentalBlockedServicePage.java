/*
 * Lets the user choose which services to block for one selected client device, with the services
 * grouped into categories that are shown one per swipeable page. getConfiguration loads the
 * category names once into the shared DeviceInformation parental data. In edit mode it also
 * fetches the device's current blocked-service map, and then updateBlockedServicesView builds one
 * ServicePage per category plus a row of indicator dots. Pages report each change through
 * setBlockedCount and notifyCounts, which compares the live selection with the original one to
 * show or hide the save button. Saving writes the merged map into selectedDevice, then either
 * broadcasts a move to another page (mode 0) or sends it to the device (mode 1) and broadcasts a
 * return.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.ParentalData;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.parental.GetBlockedServiceNameCommand;
import com.galrifen.http.module.parental.GetDeviceBlockedServiceCommand;
import com.galrifen.http.module.parental.SetDeviceBlockedServiceCommand;
import com.galrifen.http.module.parental.SwitchClientParentalCommand;
import com.galrifen.json.parental.BlockedServiceNameAdapter;
import com.galrifen.json.parental.BlockedServiceNameData;
import com.galrifen.json.parental.ClientBlockedServiceData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.utils.BroadcastUtils;
import lib.utils.ObjectsUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;
import lib.widget.viewpager.adapter.BasePageAdapter;
import lib.widget.viewpager.transformer.DefaultTransformer;

public class ParentalBlockedServicePage extends BasePage implements OverTheAir {
    private static final String TAG = ParentalBlockedServicePage.class.getSimpleName();
    /**
     * Assigned in the constructor ahead of init(). findView registers it on the pager, and
     * updateBlockedServicesView calls onPageSelected(0) on it directly.
     */
    private final BlockedServiceOnPageChangeListener pageChangeListener;

    /**
     * Only used as the right-hand number of the count label built in notifyCounts; nothing in this
     * class stops blockedCount from passing it.
     */
    public static final int MAX_COUNT = 20;

    private TextView blockedServiceTitle;
    private TextView blockedServiceCount;
    private TextView save;

    private ImageView allBlockedButton;
    private BlockedServiceViewPager blockedViewPager;
    private CustomRecyclerView selectedList;

    /**
     * Running total of blocked services, changed by deltas through setBlockedCount, set to zero by
     * the block-all control, and copied into selectedDevice by setBlockedServiceConfig.
     */
    private int blockedCount = 0;
    /**
     * Baseline taken in updateBlockedServicesView once the ServicePage objects exist; notifyCounts
     * shows save as soon as blockedCount differs from it.
     */
    private int initBlockedCount = 0;

    /**
     * Set by getCurrentPage whenever a page is selected; notifyTitle reads it, so it must be set
     * before the title is refreshed.
     */
    private ServicePage currentBlockedPage;

    /**
     * Decides the save label (Next or Save), whether the device's stored services are fetched, and
     * whether saving navigates on or sends the command.
     */
    private int mode;

    /**
     * Shared holder for the device being edited. It is read for name, MAC and schedule, written
     * with the blocked map and count, and handed to the next page in bind mode.
     */
    private ParentalSelectedData selectedDevice;

    // 0->BIND mode, 1->EDIT mode
    public ParentalBlockedServicePage(Context context, ParentalSelectedData selected, int mode) {
        super(context);
        this.mode = mode;
        this.selectedDevice = selected;

        pageChangeListener = new BlockedServiceOnPageChangeListener(this);

        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parental_blocked_service_page;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout bar, ImageButton leftButton, ImageButton rightButton, TextView title) {
        bar.setVisibility(View.VISIBLE);
        bar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));

        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);

        title.setText(getResources().getString(R.string.block_service_title));
    }

    @Override
    protected void onBackgroundChangeImp(View view) {
        view.setBackground(null);
    }

    @Override
    public void findView() {
        blockedServiceTitle = findViewById(R.id.service_name_txt);
        blockedServiceCount = findViewById(R.id.service_blocked_count_txt);
        save = findViewById(R.id.parental_blocked_service_setting_txt);
        allBlockedButton = findViewById(R.id.service_all_blocked_enable);
        // Mode 0 labels the action Next because saving only moves on; any other mode labels it
        // Save.
        save.setText(getResources().getString(mode == 0 ? R.string.next : R.string.save));

        save.setOnClickListener(this);
        allBlockedButton.setOnClickListener(this);

        // The surrounding roots share the click handler with their inner views, so a tap anywhere
        // on either row reaches the same case in onClickedOthersImp.
        findViewById(R.id.service_all_blocked_enable_root).setOnClickListener(this);
        findViewById(R.id.parental_blocked_service_setting_root).setOnClickListener(this);

        blockedViewPager = findViewById(R.id.blocked_serviced_view_pager);
        // Starts empty; real pages arrive only after the category names are loaded, in
        // updateBlockedServicesView.
        blockedViewPager.setAdapter(new BlockedViewPagerAdapter(new ArrayList<>()));
        blockedViewPager.setPageTransformer(true, new DefaultTransformer());
        // A negative margin of 64 dp makes neighbouring pages overlap the current one.
        blockedViewPager.setPageMargin(-ViewUtils.convertDpToPixel(64, getContext()));
        // Keeps up to 11 pages on each side of the current one attached to the pager.
        blockedViewPager.setOffscreenPageLimit(11);
        blockedViewPager.addOnPageChangeListener(pageChangeListener);

        selectedList = findViewById(R.id.blocked_service_selected_tab);
        // The dot row only mirrors the pager position, so user scrolling is turned off.
        selectedList.setScrollable(false);
        SelectedAdapter selectedAdapter = new SelectedAdapter(this.getContext(), new ArrayList<>());

        selectedList.setAdapter(selectedAdapter);
        selectedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private BlockedViewPagerAdapter getViewPagerAdapter() {
        return ObjectsUtils.requireNonNull((BlockedViewPagerAdapter) blockedViewPager.getAdapter(), "ParentalBlockedServicePage Adapter Is Null");
    }

    /**
     * Throws instead of returning null, so callers must catch; notifySelector and
     * updateBlockedServicesView both do.
     */
    private SelectedAdapter getSelectedAdapter() throws Exception {
        if (selectedList == null || selectedList.getAdapter() == null) {
            throw new Exception("ParentalBlockedServicePage adapter is null");
        }
        return (SelectedAdapter) selectedList.getAdapter();
    }

    /**
     * Despite the name, this stores the page into currentBlockedPage rather than returning it.
     */
    private void getCurrentPage(int pos) {
        currentBlockedPage = getViewPagerAdapter().get(pos);
    }

    private void notifyTitle() {
        if (currentBlockedPage != null) {
            blockedServiceTitle.setText(currentBlockedPage.getTitle());
        }
    }

    /**
     * Rebuilds the dot flags with exactly one true at pos. For example, with 4 categories and pos
     * 2 it sends [false, false, true, false]. This needs the category names to be loaded already.
     */
    private void notifySelector(int pos) {
        SelectedAdapter selectedAdapter;
        try {
            selectedAdapter = getSelectedAdapter();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (selectedAdapter == null) return;

        List<Boolean> selects = new ArrayList<>();
        int size = DeviceInformation.getInstance().getParentalData().getBlockedServiceNameData().getCategory().size();
        for (int i = 0; i < size; i++) {
            if (i == pos) selects.add(true);
            else selects.add(false);
        }

        selectedAdapter.updateList(selects);
    }

    /**
     * Takes a delta, not a new total, so pages can pass +1 or -1 as a service is toggled.
     */
    public void setBlockedCount(int add) {
        blockedCount += add;
    }

    public int getBlockedCount() {
        return blockedCount;
    }

    /**
     * Redraws the counter and decides whether save is visible. A changed count always shows it.
     * With equal counts, both zero hides it, and a missing original map (never set in bind mode)
     * shows it. Otherwise the current map is rebuilt and every original flag is checked against
     * it. Example: the user unblocks one service and blocks another, so the count stays at 3, but
     * a flag differs, so save is shown.
     */
    public void notifyCounts() {
        String startNum = EasyUtils.addZero(blockedCount);
        String endNum = EasyUtils.addZero(MAX_COUNT);

        // Label format is blocked count, a bar, then the maximum, each passed through
        // EasyUtils.addZero.
        String total = startNum + "|" + endNum;

        blockedServiceCount.setText(total);

        if (blockedCount != initBlockedCount) {
            save.setVisibility(View.VISIBLE);
            return;
        }
        else {
            // Only getDeviceBlockedService sets this original map, from a separate parse of the
            // response.
            Map<String, Map<String, Boolean>> selected = selectedDevice.getBlockedOriganlServiceBean();
            boolean isSelectedEqual = true;

            if(blockedCount == 0 && initBlockedCount == 0) {
                //both empty
                save.setVisibility(View.GONE);
                return;
            }
            else if(selected == null) {
                save.setVisibility(View.VISIBLE);
                return;
            }
            else {
                // Side effect: writes the live map and count into selectedDevice even when nothing
                // is saved, so the comparison below reads the up-to-date selection.
                setBlockedServiceConfig();
                Map<String, Map<String, Boolean>> current = selectedDevice.getBlockedServiceBean();
                if(current != null){
                    Iterator<Map.Entry<String, Map<String, Boolean>>> iterator = selected.entrySet().iterator();
                    // Labelled so that the first differing flag leaves both loops at once.
                    outerLoop:
                    while (iterator.hasNext()){
                        Map.Entry<String, Map<String, Boolean>> current_entry = iterator.next();
                        Map<String, Boolean> value = current_entry.getValue();

                        Iterator<Map.Entry<String, Boolean>> value_iterator = value.entrySet().iterator();
                        while(value_iterator.hasNext()){
                            Map.Entry<String, Boolean> current_value_map = value_iterator.next();
                            try{
                                // Looks up the same category and service in the live map; the
                                // Boolean is unboxed for the comparison.
                                boolean selected_value = current.get(current_entry.getKey()).get(current_value_map.getKey());
                                if(current_value_map.getValue() != selected_value){
                                    isSelectedEqual = false;
                                    break outerLoop;
                                }
                            }
                            catch (NullPointerException e){
                                // missing entries are skipped
                            }
                        }
                    }
                }
                else{
                    save.setVisibility(View.VISIBLE);
                }

                ConstantClass.printForLog(getClass(), "notifyCounts isSame=" + isSelectedEqual);
                if(isSelectedEqual) save.setVisibility(View.GONE);
                else {
                    save.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        // Plain back request to the host frame with no result data, unlike the back sent after a
        // successful save.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        // The right button is set to GONE in setTopBarStyleImp, so this runs only if another path
        // makes it visible.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.service_all_blocked_enable:
            case R.id.service_all_blocked_enable_root: {
                // Every page clears its own selection, and the total is then reset to zero
                // directly rather than through per-page deltas, before the label and save state
                // are refreshed.
                getViewPagerAdapter().notifyCanceled();
                blockedCount = 0;
                notifyCounts();
                break;
            }
            case R.id.parental_blocked_service_setting_root:
            case R.id.parental_blocked_service_setting_txt: {
                ConstantClass.printForLog(getClass(), "block service mode=" + mode);
                // Both branches first collect the pages into selectedDevice. Bind mode then passes
                // the device on, while edit mode sends it to the device straight away.
                if (mode == 0) {
                    // Bind blocked service
                    setBlockedServiceConfig();
                    goToTimeSchedulePage();
                }
                else {
                    setBlockedServiceConfig();
                    sendBlockedServiceCommand();
                }
                break;
            }
        }
    }

    /**
     * Merges every page's selections into one map of category to service to flag via
     * ServicePage.addBlockedService. The HashMap copy duplicates only the outer level, so the
     * inner maps stay shared with the merged map.
     */
    private void setBlockedServiceConfig() {
        Map<String, Map<String, Boolean>> blockedServiceMap = new HashMap<>();

        int size = getViewPagerAdapter().getCount();
        for (int i = 0; i < size; i++) {
            ServicePage page = getViewPagerAdapter().get(i);
            page.addBlockedService(blockedServiceMap);
        }

        Map<String, Map<String, Boolean>> copyServiceMap = new HashMap<>(blockedServiceMap);
        selectedDevice.setBlockedServiceBean(copyServiceMap);
        selectedDevice.setBlockedCount(blockedCount);
    }

    /**
     * Asks the host frame, through the next action, to show the page with key 403, handing over
     * selectedDevice with the map and count already written by setBlockedServiceConfig.
     */
    private void goToTimeSchedulePage() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.next")
                .putExtra("page.key", 403)
                .putExtra("select.device", selectedDevice)
                .broadcast(getContext());
    }

    /**
     * Reads the map from selectedDevice, so setBlockedServiceConfig must run first; the stored
     * schedule is sent back unchanged. This command uses the MAC without colons, while the other
     * commands use getMAC.
     */
    private void sendBlockedServiceCommand() {
        SetDeviceBlockedServiceCommand command = new SetDeviceBlockedServiceCommand();
        command.setMac(selectedDevice.getMACnoColon());
        command.setName(selectedDevice.getName());
        command.setType(selectedDevice.getDeviceType());

        command.setBlockedServiceBean(selectedDevice.getBlockedServiceBean());
        command.setTimeSchedule(selectedDevice.getTimeScheduled());

        // Paired with sendWaitingPageConfig(4), which each success and failure path below sends
        // when its request ends.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().superConfigure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                // When the device's rule is disabled, a second request switches its parental
                // control off before returning. The back broadcast carries blockedCount in both
                // branches, but if the switch request fails, only the waiting state ends and the
                // page stays open.
                if(!selectedDevice.isRuleEnable()) {
                    SwitchClientParentalCommand switchClientParentalCommand = new SwitchClientParentalCommand();
                    switchClientParentalCommand.setMac(selectedDevice.getMAC());
                    switchClientParentalCommand.setName(selectedDevice.getName());
                    switchClientParentalCommand.setEnable(false);
                    OkHttpManager.getInstance().configure(switchClientParentalCommand, new OkHttpListener() {
                        @Override
                        public void onSuccess(String returnData) {
                            EasyUtils.sendWaitingPageConfig(4, getContext());
                            BroadcastUtils.onBroadcast()
                                    .setAction("com.galrifen.mainframe.callback.action.back")
                                    .putExtra("blocked.count.key", blockedCount)
                                    .broadcast(getContext());
                        }

                        @Override
                        public void onFailure(OkHttpException error) {
                            EasyUtils.sendWaitingPageConfig(4, getContext());
                        }

                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSlaveDisconnected() {

                        }
                    });
                }
                else {
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.back")
                            .putExtra("blocked.count.key", blockedCount)
                            .broadcast(getContext());
                }
            }

            @Override
            public void onFailure(OkHttpException error) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onMasterDisconnected() {}

            @Override
            public void onSlaveDisconnected() {}
        });
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    /**
     * Category names are cached in DeviceInformation, so only the first visit requests them; later
     * visits go straight to getDeviceBlockedService.
     */
    @Override
    public void getConfiguration() {
        ConstantClass.printForLog(getClass(), "getConfiguration ParentalData");
        ParentalData parentalData = DeviceInformation.getInstance().getParentalData();
        if(parentalData.getBlockedServiceNameData() == null){
            EasyUtils.sendWaitingPageConfig(0, getContext());
            OkHttpManager.getInstance().configure(new GetBlockedServiceNameCommand(), new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    ConstantClass.printForLog(ParentalBlockedServicePage.this.getClass(), "GetBlockedServiceNameCommand returnData=" + returnData);
                    BlockedServiceNameData blocked_data = JsonHelper.parseJsonWithTypeAdapter(returnData, BlockedServiceNameData.class, new BlockedServiceNameAdapter());
                    // A failed parse stops the chain here, leaving the pager without pages.
                    if(blocked_data!=null) {
                        DeviceInformation.getInstance().getParentalData().setBlockedServiceNameData(blocked_data);
                        getDeviceBlockedService();
                    }
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }

                @Override
                public void onFailure(OkHttpException error) {
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }

                @Override
                public void onMasterDisconnected() {

                }

                @Override
                public void onSlaveDisconnected() {

                }
            });
        }
        else {
            getDeviceBlockedService();
        }
    }

    private void getDeviceBlockedService() {
        // Only edit mode has a stored selection to fetch. Bind mode builds the pages right away
        // with a null map.
        if (mode == 1) {
            GetDeviceBlockedServiceCommand command = new GetDeviceBlockedServiceCommand();
            command.setName(selectedDevice.getName());
            command.setMac(selectedDevice.getMAC());

            EasyUtils.sendWaitingPageConfig(0, getContext());
            OkHttpManager.getInstance().configure(command, new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    ClientBlockedServiceData blocked_client_data = JsonHelper.parseJson(returnData, ClientBlockedServiceData.class);
                    ConstantClass.printForLog(getClass(), "GetDeviceBlockedServiceCommand returnData=" + returnData);
                    if(blocked_client_data!=null){
                        // Keeps the device's schedule so that sendBlockedServiceCommand sends it
                        // back untouched.
                        selectedDevice.setTimeScheduled(blocked_client_data.getTimeSchedule());
                        selectedDevice.setBlockedServiceBean(blocked_client_data.getServiceList());

                        // parsed a second time so the original map is a separate copy
                        ClientBlockedServiceData blocked_client_data_original = JsonHelper.parseJson(returnData, ClientBlockedServiceData.class);
                        selectedDevice.setBlockedOriganlServiceBean(blocked_client_data_original.getServiceList());
                        // The first parse's map is the one both stored as the live selection and
                        // used to build the pages.
                        updateBlockedServicesView(blocked_client_data.getServiceList());
                    }

                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }

                @Override
                public void onFailure(OkHttpException error) {
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }

                @Override
                public void onMasterDisconnected() {

                }

                @Override
                public void onSlaveDisconnected() {

                }
            });
        }
        else {
            updateBlockedServicesView(null);
        }
    }

    private void updateBlockedServicesView(Map<String, Map<String, Boolean>> blockedServiceMap) {
        // post queues the rebuild on the view's UI thread, which lets it be called from inside the
        // network callbacks.
        post(() -> {
            List<ServicePage> pages = new ArrayList<>();

            ParentalData parentalData = DeviceInformation.getInstance().getParentalData();
            List<String> items = parentalData.getBlockedServiceNameData().getCategory();

            for (String item : items) {
                pages.add(new ServicePage(this, item, blockedServiceMap));
            }

            // This dot list is replaced moments later, when onPageSelected(0) runs notifySelector,
            // which builds one flag per category.
            List<Boolean> selects = new ArrayList<>();
            selects.add(true);
            for (int i = 0, size = items.size(); i < size; i++) {
                selects.add(false);
            }

            try {
                // Baseline taken after the pages are constructed and before notifyCounts, so the
                // first redraw sees equal counts and takes the comparison path.
                setInitBlockedCount(blockedCount);
                notifyCounts();

                getViewPagerAdapter().updateList(pages);
                getSelectedAdapter().updateList(selects);

                // Called by hand so the title, current page and dots match page 0 without waiting
                // for a swipe.
                pageChangeListener.onPageSelected(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void setInitBlockedCount(int initBlockedCount) {
        this.initBlockedCount = initBlockedCount;
    }

    /**
     * Records the window y position of the title bar in LabelY while this page is visible; if the
     * bar is not found, 0 is stored.
     */
    @Override
    public void onGlobalLayout() {
        if (getVisibility() == VISIBLE) {
            int[] location = {0, 0};

            View bar = findViewById(R.id.blocked_title_bar);
            if (bar != null) bar.getLocationInWindow(location);

            LabelY = location[1];
        }
    }

    /**
     * Backs the dot row: each Boolean item marks whether that dot is drawn as selected.
     */
    private static class SelectedAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, Boolean> {
        SelectedAdapter(Context context, List<Boolean> items) {
            super(context, items);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
            return new BaseRecyclerViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.parental_block_service_selected_list_content, false));
        }

        @Override
        protected void onBindViewHolderImp(BaseRecyclerViewHolder holder, int position, Boolean item) {
            EasyUtils.setSelected(holder.getImageView(R.id.selected_view), item);
        }

        @Override
        protected boolean isAutoLoadEnable() {
            return false;
        }

        @Override
        protected int getInitItemCount() {
            return 0;
        }
    }

    /**
     * Each ServicePage is itself the page view. instantiateItem attaches the stored view and
     * returns it as the key, so isViewFromObject only needs equality and destroyItem only detaches
     * it.
     */
    private static class BlockedViewPagerAdapter extends BasePageAdapter<ServicePage> {

        BlockedViewPagerAdapter(List<ServicePage> mList) {
            super(mList);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view.equals(o);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Lets the block-all control clear the selection on every page, not just the visible ones.
         */
        public void notifyCanceled() {
            List<ServicePage> list = getList();
            for (ServicePage page : list) {
                page.onClickedCanceledButton();
            }
        }
    }

    /**
     * Forwards each page selection to the outer page in a fixed order: the current page is stored
     * first, because notifyTitle reads it, and then the dots are updated.
     */
    private static class BlockedServiceOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final ParentalBlockedServicePage instance;

        BlockedServiceOnPageChangeListener(ParentalBlockedServicePage instance) {
            WeakReference<ParentalBlockedServicePage> weakReference = new WeakReference<>(instance);
            this.instance = weakReference.get();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            instance.getCurrentPage(position);
            instance.notifyTitle();
            instance.notifySelector(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
