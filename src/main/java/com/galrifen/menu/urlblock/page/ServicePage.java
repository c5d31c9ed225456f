/*
 * Shows one category of blockable services as a scrollable list of on/off toggles inside the
 * parental blocked-service screen. The constructor first finds a display title by matching the
 * category against the English text of known category strings. It then fills blockedList from
 * either the default order or saved settings, and inflates a RecyclerView whose ServiceListAdapter
 * wraps that same list. A tap on a row's toggle flips one service, and the cancel action clears
 * them all. Both paths report each change to the owning page's blocked counter and then call
 * notifyCounts. addBlockedService writes the current toggle states back under this category's key.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.menu.urlblock.BlockedServiceFactory;
import com.galrifen.menu.urlblock.dataset.BlockedServiceDataSet;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class ServicePage extends LinearLayout implements BaseRecyclerViewHolder.OnItemClickListener {

    /**
     * Shared by reference with the adapter, so toggling an entry here is what the list shows after
     * a notify call.
     */
    private final List<BlockedServiceDataSet> blockedList = new ArrayList<>();
    /**
     * Owning screen whose blocked-service counter every toggle on this page adjusts.
     */
    private final ParentalBlockedServicePage instance;

    /**
     * Category key as received, used both to look up the title and as the key in
     * addBlockedService.
     */
    private String category;
    private String title;
    private CustomRecyclerView serviceRV;
    /**
     * Saved states per category (service name to enabled); null makes generateDataSet use the
     * default ordering.
     */
    private Map<String, Map<String, Boolean>> blockedServices;

    public ServicePage(final ParentalBlockedServicePage reference, final String category, final Map<String, Map<String, Boolean>> blockedServices) {
        super(reference.getContext());

        final WeakReference<ParentalBlockedServicePage> weakReference = new WeakReference<>(reference);
        this.instance = weakReference.get();
        this.category = category;
        this.blockedServices = blockedServices;

        // The data set is built before findView so the adapter is created over an already filled
        // list.
        generateDataSet();

        findView();
    }

    /**
     * Reads a string in a given locale. From API 17 on, it copies the configuration and reads
     * through a configuration context, leaving the app's resources untouched. On older versions it
     * swaps the locale of the shared Resources, reads the string, then restores the saved locale.
     * Those three steps must stay in that order, or the rest of the app keeps the requested
     * language.
     */
    public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
        String         result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(requestedLocale);
            result = context.createConfigurationContext(config).getText(resourceId).toString();
        } else {
            Resources resources = context.getResources();
            Configuration conf = resources.getConfiguration();
            Locale savedLocale = conf.locale;
            conf.locale = requestedLocale;
            resources.updateConfiguration(conf, null);
            result = resources.getString(resourceId);
            conf.locale = savedLocale;
            resources.updateConfiguration(conf, null);
        }
        return result;
    }

    private void generateDataSet() {
        ConstantClass.printForLog(getClass(), "title generateDataSet category=" + category);
        // A category that matches none of the known names below keeps its raw text as the title.
        title = category;

        // Categories arrive in English, so each known name is compared in its English form,
        // ignoring case. On a match, the title becomes the same string in the device language. For
        // example, a category equal to the English text of block_list_game gets the localized
        // block_list_game text.
        Locale enLocal = new Locale("en");
        Context context = getContext();
        if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_p2p, context))) {
            title = getResources().getString(R.string.block_list_p2p);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_file, context))) {
            title = getResources().getString(R.string.block_list_file);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_game, context))) {
            title = getResources().getString(R.string.block_list_game);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_social, context))) {
            title = getResources().getString(R.string.block_list_social);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_stream, context))) {
            title = getResources().getString(R.string.block_list_stream);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_msg, context))) {
            title = getResources().getString(R.string.block_list_msg);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_mail, context))) {
            title = getResources().getString(R.string.block_list_mail);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_voip, context))) {
            title = getResources().getString(R.string.block_list_voip);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_remote, context))) {
            title = getResources().getString(R.string.block_list_remote);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_adult, context))) {
            title = getResources().getString(R.string.block_list_adult);
        } else if (category.equalsIgnoreCase(getLocaleStringResource(enLocal, R.string.block_list_gambling, context))) {
            title = getResources().getString(R.string.block_list_gambling);
        }

        final List<BlockedServiceDataSet> sets;

        // Without saved states the default order is used, and the blocked counter is not touched.
        if (blockedServices == null) {
            sets = BlockedServiceFactory.orderDefaultList(category
                    , DeviceInformation.getInstance().getParentalData().
                            getBlockedServiceNameData().getNameList().getNameMap());

        } else {
            sets = BlockedServiceFactory.orderSettingList(category
                    , DeviceInformation.getInstance().getParentalData().
                            getBlockedServiceNameData().getNameList().getNameMap()
                    , blockedServices);

            // Seeds the counter from saved states: each enabled service passes 1 and each disabled
            // one passes 0.
            for (final BlockedServiceDataSet data : sets)
                instance.setBlockedCount(data.isEnable() ? 1 : 0);
        }

        blockedList.addAll(sets);
    }

    private void findView() {
        LayoutInflater.from(getContext()).inflate(R.layout.service_page, this, true);

        serviceRV = (CustomRecyclerView) findViewById(R.id.blocked_service_list);

        ServiceListAdapter adapter = new ServiceListAdapter(this, getContext(), blockedList);

        serviceRV.setAdapter(adapter);
        serviceRV.setScrollable(true);
        serviceRV.setHasFixedSize(true);
        serviceRV.setLayoutManager(new LinearLayoutManager(getContext()));
        serviceRV.setItemAnimator(null);
    }

    /**
     * Throws when the list view or its adapter is missing; every caller here catches it and prints
     * the stack trace.
     */
    private ServiceListAdapter getAdapter() throws Exception {
        if (serviceRV == null || serviceRV.getAdapter() == null)
            throw new Exception("ServiceListAdapter is null");
        return (ServiceListAdapter) serviceRV.getAdapter();
    }

    private void notify2One(final int position, final BlockedServiceDataSet dataSet, final ServiceListAdapter adapter) {
        // current is the state the service would switch to, the opposite of its present one.
        final boolean current = !dataSet.isEnable();

        // At most 20 services can be blocked; show the limit dialog instead
        if (current && instance.getBlockedCount() == 20) {
            // At the limit, only the dialog broadcast is sent; the service stays off and the
            // counter is unchanged. Turning a service off is never blocked. For example, at a
            // count of 20, tapping an enabled service disables it and passes -1.
            BroadcastUtils.onBroadcast().setAction("open.dialog").broadcast(getContext());
        } else {
            dataSet.setEnable(current);
            adapter.notifyItemChanged(position);
            // Passes +1 when a service is turned on and -1 when it is turned off, then lets the
            // owning page refresh its count display.
            instance.setBlockedCount(current ? 1 : -1);
            instance.notifyCounts();
        }
    }

    private void notify2All(final boolean isEnable) {
        synchronized (blockedList) {
            // Only entries whose state actually changes adjust the counter. If 5 of 8 services are
            // on, notify2All(false) passes -1 five times and leaves the other three alone.
            for (final BlockedServiceDataSet serviceDataSet : blockedList) {
                if (serviceDataSet.isEnable() != isEnable)
                    instance.setBlockedCount(isEnable ? 1 : -1);
                serviceDataSet.setEnable(isEnable);
            }
        }
        try {
            getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The counts are refreshed even when the adapter could not be found.
        instance.notifyCounts();
    }

    @Override
    public void onRootViewClick(int position) {

    }

    @Override
    public void onSpecificViewClick(final int vId, final int position) {
        ServiceListAdapter adapter = null;
        try {
            adapter = getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter == null)
            return;

        // A position with no list item ends the handler without changing anything.
        final BlockedServiceDataSet dataSet = BaseAdapterHelper.getListItem(adapter.getCollection(), position);
        if (dataSet == null)
            return;

        switch (vId) {
            // The toggle icon and its surrounding row area both flip the same service.
            case R.id.service_blocked_enable:
            case R.id.service_blocked_enable_root:
                notify2One(position, dataSet, adapter);
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public void onClickedCanceledButton() {
        // Turns off every service in this category, lowering the counter once for each service
        // that was on.
        notify2All(false);
    }

    public void addBlockedService(final Map<String, Map<String, Boolean>> blockedMap) {
        // Replaces any entry already stored under this category with the current toggle states.
        blockedMap.put(category, BlockedServiceFactory.getBlockedServiceData(blockedList));
    }

    /**
     * Binds each BlockedServiceDataSet to a row with a name and a blocked icon; click handling is
     * routed to the owning ServicePage.
     */
    private static class ServiceListAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, BlockedServiceDataSet> {

        private final ServicePage instance;

        ServiceListAdapter(final ServicePage reference, final Context context, final List<BlockedServiceDataSet> list) {
            super(context, list);

            final WeakReference<ServicePage> weakReference = new WeakReference<>(reference);
            instance = weakReference.get();
        }

        @Override
        protected int getInitItemCount() {
            return 0;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateViewHolderImp(final ViewGroup parent) {
            final BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.service_body_list_content, false));
            // Every holder reports clicks to this page, which is how taps reach
            // onSpecificViewClick.
            viewHolder.setOnItemClickListener(instance);
            return viewHolder;
        }

        @Override
        protected void onBindViewHolderImp(final BaseRecyclerViewHolder holder, final int position, final BlockedServiceDataSet listItem) {
            holder.getTextView(R.id.service_name_txt).setText(listItem.getName());
            // The icon's look follows the entry's enabled flag, so notifyItemChanged after a
            // toggle redraws it.
            EasyUtils.setBlocked(holder.getImageView(R.id.service_blocked_enable), listItem.isEnable());
            // Both the icon and its root container use the holder as their click listener, and the
            // holder reports to the listener set in onCreateViewHolderImp.
            holder.getImageView(R.id.service_blocked_enable).setOnClickListener(holder);
            holder.getView(R.id.service_blocked_enable_root).setOnClickListener(holder);
        }

        @Override
        protected boolean isAutoLoadEnable() {
            return false;
        }
    }

}
