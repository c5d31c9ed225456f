/*
 * Binds the home page's device cards in a RecyclerView, one card per QuantumSet. An entry whose
 * device name is "ADD" becomes an add-card; every other entry shows status, signal, pairing and
 * room. Two fields, infoPosition and infoVisibity, record which single card has its info panel
 * open. setInfoPosition changes them and rebinds the old and new cards, and onBindViewHolderImp
 * reads them back. The open card holds a nested InfoLocationAdapter list whose scroll position is
 * stored on the item as firstComplete, and getSelectItem turns that back into a room index.
 */
package com.galrifen.menu.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.menu.home.dataset.QuantumSet;
import com.galrifen.menu.home.page.HomePage;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class QuantumAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, QuantumSet> {
    /**
     * Position of the card whose info panel is open, or -1 when none is; it also selects the
     * master or node record shown in that panel.
     */
    private int infoPosition = -1;
    /**
     * Info panel state: 0 collapses every card, and 1 opens only the card at infoPosition.
     */
    private int infoVisibity = 0;
    /**
     * Fraction of the screen height given to each card, so a 2000 px tall screen gives cards 440
     * px high.
     */
    private float heighScale = 0.22F;
    private Context context;

    private final HomePage instance;


    public QuantumAdapter(HomePage page, Context context,
                          List<QuantumSet> collection) {
        super(context, collection);
        WeakReference<HomePage> pageRe = new WeakReference<HomePage>(page);
        this.context = context;
        instance = pageRe.get();
    }

    private int padding;

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
        View view = ViewUtils.inflateView(getContext(), parent, R.layout.home_quantum_list_content, false);
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(view);
        // The holder is the click listener for the card's views, and the page is the holder's item
        // listener, so card taps and long taps reach the HomePage.
        viewHolder.setOnItemClickListener(instance);
        viewHolder.setOnItemLongClickListener(instance);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolderImp(final BaseRecyclerViewHolder holder, final int position, QuantumSet listItem) {

        // Click listeners are set again on every bind because the same holder is reused for
        // different items.
        holder.getLinearLayout(R.id.device_list_info).setOnClickListener(holder);
        holder.getView(R.id.info_cacel).setOnClickListener(holder);
        View root = holder.getView(R.id.quantum_root);
        // Device cards and the "ADD" entry share one layout, and this branch chooses which parts
        // of it show.
        if (!listItem.getDeviceName().equals("ADD")) {
            holder.getTextView(R.id.quantum_name).setText("");
            holder.getView(R.id.quantum_main).setVisibility(View.VISIBLE);
            holder.getView(R.id.quantum_add).setVisibility(View.GONE);
            // A card is sized from the page's screen size once the page has measured it; until
            // then it falls back to the fixed card dimension.
            if (instance.screenHeigth != 0 && instance.screenWidth != 0) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (instance.screenHeigth * heighScale));
                root.setLayoutParams(rl);
            } else {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.home_client_card_out_height));
                root.setLayoutParams(rl);
            }
            // Master entries (getMaster() == 1) show the center line and the main label; nodes
            // hide them and show the node label.
            if (listItem.getMaster() == 1) {
                holder.getView(R.id.master_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.card_center).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.master_text).setText(R.string.main);
            } else {
                holder.getView(R.id.master_line).setVisibility(View.GONE);
                holder.getView(R.id.card_center).setVisibility(View.GONE);
                holder.getTextView(R.id.master_text).setText(R.string.node);
            }
        } else {
            // The add-card hides every device section first; the add button itself is then shown
            // or hidden by position.
            holder.getView(R.id.quantum_main).setVisibility(View.GONE);
            holder.getView(R.id.quantum_add).setVisibility(View.GONE);
            holder.getView(R.id.quantum_new_icon).setVisibility(View.GONE);
            holder.getRelativeLayout(R.id.quantum_delete).setVisibility(View.GONE);
            holder.getView(R.id.quantum_list_info).setVisibility(View.GONE);
            holder.getView(R.id.quantum_pair).setVisibility(View.GONE);
            if (instance.screenHeigth != 0 && instance.screenWidth != 0) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (instance.screenHeigth * heighScale));
                root.setLayoutParams(rl);
                // The add entry at position 4 never shows its button, and its click listener is
                // removed so the hidden view cannot be tapped.
                if (position == 4) {
                    holder.getView(R.id.quantum_add).setVisibility(View.GONE);
                    holder.getView(R.id.quantum_add).setOnClickListener(null);
                } else {
                    holder.getView(R.id.quantum_add).setVisibility(View.VISIBLE);
                    holder.getView(R.id.quantum_add).setOnClickListener(holder);
                }
            } else {
                if (position == 4) {
                    // With no measured screen size, the add entry at position 4 is given zero
                    // height, so it takes no space in the list.
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    root.setLayoutParams(rl);
                    holder.getView(R.id.quantum_add).setVisibility(View.GONE);
                    holder.getView(R.id.quantum_add).setOnClickListener(null);

                } else {
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.home_client_card_out_height));
                    root.setLayoutParams(rl);
                    holder.getView(R.id.quantum_add).setVisibility(View.VISIBLE);
                    holder.getView(R.id.quantum_add).setOnClickListener(holder);
                }
            }
        }
        // The background is reset to transparent on every bind so a reused view keeps no earlier
        // color.
        root.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        // For the master, status 2 means offline and any other value means online; the signal bars
        // are never shown for it.
        if (listItem.getMaster() == 1) {
            holder.getView(R.id.quantum_signal).setVisibility(View.GONE);
            holder.getTextView(R.id.info_connect_status_text).setText(listItem
                    .getDeviceConnectStatus() == 2 ? R.string.offline : R.string.online);
            holder.getTextView(R.id.connect_status_text).setText(listItem
                    .getDeviceConnectStatus() == 2 ? R.string.offline : R.string.online);
            holder.getImageView(R.id.connect_status_icon).setBackgroundResource(listItem
                    .getDeviceConnectStatus() == 2 ? R.drawable.iconoffline : R.drawable.icononline);

        } else {
            //小机
            if (listItem.getDeviceConnectStatus() == 0) {
                // Status 0 is a node joined by cable: it is shown as connected over LAN, with no
                // signal bars.
                holder.getTextView(R.id.connect_status_text).setText(getContext().getResources().getString(R.string.connected));
                holder.getView(R.id.quantum_signal).setVisibility(View.GONE);
                holder.getTextView(R.id.info_connect_status_text).setText(getContext().getResources().getString(R.string.lan));
                holder.getImageView(R.id.connect_status_icon).setBackgroundResource(R.drawable.icononline);

            } else if (listItem.getDeviceConnectStatus() == 1) {
                holder.getTextView(R.id.connect_status_text).setText(getContext().getResources().getString(R.string.connected));
                Drawable signal1 = null;
                Drawable signal2 = null;
                Drawable signal3 = null;
                holder.getView(R.id.quantum_signal).setVisibility(View.VISIBLE);
                // A node on status 1 is wireless, and getBand() chooses the 5 GHz or 2.4 GHz
                // label.
                holder.getTextView(R.id.info_connect_status_text).setText(getContext().getResources().getString(listItem.getBand() ?
                        R.string.fiveg : R.string.twog));
                holder.getImageView(R.id.connect_status_icon).setBackgroundResource(R.drawable.icononline);
                // Signal is read as dBm. A value of 0 or one at -60 and above shows three bars;
                // -70 shows two; -80 or lower shows none.
                if (listItem.getSignal() == 0) {
                    signal1 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                    signal2 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                    signal3 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                } else if (listItem.getSignal() >= -60) {
                    signal1 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                    signal2 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                    signal3 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                } else if (listItem.getSignal() > -80 && listItem.getSignal() < -60) {
                    signal1 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                    signal2 = getContext().getResources().getDrawable(R.drawable.signal_rect);
                    signal3 = getContext().getResources().getDrawable(R.drawable.signal_rect_none);
                } else {
                    signal1 = getContext().getResources().getDrawable(R.drawable.signal_rect_none);
                    signal2 = getContext().getResources().getDrawable(R.drawable.signal_rect_none);
                    signal3 = getContext().getResources().getDrawable(R.drawable.signal_rect_none);
                }
                EasyUtils.setImageDrawable(holder.getImageView(R.id.signal1), signal1);
                EasyUtils.setImageDrawable(holder.getImageView(R.id.signal2), signal2);
                EasyUtils.setImageDrawable(holder.getImageView(R.id.signal3), signal3);
            } else {
                // Any other node status is shown as disconnected and offline, with no signal bars.
                holder.getTextView(R.id.connect_status_text).setText(getContext().getResources().getString(R.string.disconnected));
                holder.getTextView(R.id.info_connect_status_text).setText(getContext().getResources().getString(R.string.offline));
                holder.getView(R.id.connect_status_icon).setBackgroundResource(R.drawable.iconoffline);
                holder.getView(R.id.quantum_signal).setVisibility(View.GONE);
            }
        }

        if (!listItem.getDeviceName().equals("ADD")) {
            //获取卡片状态
            switch (listItem.getDeviceCardStatus()) {
                case 0: {
                    holder.getView(R.id.quantum_main).setVisibility(View.VISIBLE);
                    holder.getRelativeLayout(R.id.quantum_info1).setClickable(true);
                    holder.getRelativeLayout(R.id.quantum_info2).setClickable(true);
                    holder.getView(R.id.quantum_add).setVisibility(View.GONE);
                    holder.getRelativeLayout(R.id.quantum_delete).setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    holder.getView(R.id.quantum_main).setVisibility(View.GONE);
                    holder.getRelativeLayout(R.id.quantum_info1).setClickable(false);
                    holder.getRelativeLayout(R.id.quantum_info2).setClickable(false);
                    holder.getView(R.id.quantum_new_icon).setVisibility(View.GONE);
                    holder.getView(R.id.quantum_add).setVisibility(View.GONE);
                    holder.getRelativeLayout(R.id.quantum_delete).setVisibility(View.VISIBLE);
                    holder.getView(R.id.home_delete_icon).setOnClickListener(holder);
                    holder.getView(R.id.home_delete_main).setOnClickListener(holder);
                    break;
                }
                default:
                    break;
            }
        }

        RecyclerView rv = holder.getRecyclerView(R.id.quantum_type_list);
        // The nested list keeps its adapter and layout manager once it has them, so a rebind
        // reuses them rather than building new ones.
        InfoLocationAdapter mAdapter = (InfoLocationAdapter) rv.getAdapter();
        if (mAdapter == null) {

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rv.setLayoutManager(mLayoutManager);

            mAdapter = new InfoLocationAdapter(context);
            rv.setAdapter(mAdapter);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        //判断卡片是否是展开状态
        if (infoVisibity == 0) {
            holder.getLinearLayout(R.id.quantum_list_info).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.device_list_info).setClickable(true);
        } else if (infoVisibity == 1 && position == infoPosition) {
            holder.getLinearLayout(R.id.quantum_list_info).setVisibility(View.VISIBLE);
            holder.getView(R.id.quantum_main).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.device_list_info).setClickable(false);
            holder.getRelativeLayout(R.id.quantum_info1);
            // firstVisibile is set by setInfoPosition when a panel is opened, so the initial
            // scroll happens once per opening and later rebinds keep the user's scroll.
            if (listItem.firstVisibile) {
                int location = 0;
                if (listItem.getLocationRoom() != -1) {
                    // The nested list is offset by one from the room value, so stored room 2
                    // scrolls to and focuses row 3; with no stored room (-1), the card's position
                    // plus one is used.
                    location = listItem.getLocationRoom() + 1;

                } else {
                    location = position + 1;

                }
                ConstantClass.printForLog(getClass(), "listItem.getLocationRoom() = " + listItem.getLocationRoom() + ",location=" + location);
                rv.scrollToPosition(location);
                mAdapter.setFocusPosition(location);
                rv.getChildAt(0);
                listItem.firstVisibile = false;
                listItem.firstComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
            final InfoLocationAdapter finalmAdapter = mAdapter;
            // Earlier scroll listeners are removed first. Otherwise each rebind would add another
            // listener holding an older listItem.
            rv.clearOnScrollListeners();
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int firstposition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    ConstantClass.printForLog(QuantumAdapter.this.getClass(), "onScrolled   firstComplete" + firstposition);
                    // Only first fully visible rows 1 to 7 are taken as the focused room; 0 and -1
                    // are ignored, so the last valid choice is kept.
                    if (firstposition > 0 && firstposition <= 7) {
                        listItem.firstComplete = firstposition;
                        ConstantClass.printForLog(QuantumAdapter.this.getClass(), "onScrolled   getLocationRoom=" + listItem.getLocationRoom() + ",firstComplete" + listItem.firstComplete);
                        finalmAdapter.setFocusPosition(listItem.firstComplete);

                    }
                }
            });
            // Panel details come from DeviceInformation, not from listItem. Info position 0 reads
            // the master, and position n reads node n-1.
            switch (getInfoPosition()) {
                case 0:
                    ConstantClass.printForLog(getClass(), "getMaster().getInternetDisconnected() = " + DeviceInformation.getInstance().getMasterSlaveData().getInternetDisconnected() + ",getDeviceConnectStatus" + listItem.getDeviceConnectStatus());
                    // A nonzero internet-disconnected flag shows "-" in place of the master's IP.
                    if (DeviceInformation.getInstance().getMasterSlaveData().getInternetDisconnected() != 0) {

                        holder.getTextView(R.id.info_ip_bottom).setText("-");
                    } else
                        holder.getTextView(R.id.info_ip_bottom).setText(DeviceInformation.getInstance().getMasterSlaveData().getMaster().getIP());
                    holder.getTextView(R.id.info_serial_bottom).setText(DeviceInformation.getInstance().getMasterSlaveData().getMaster().getSerialNum());
                    break;
                default:
                    // The node lookup is guarded by the node count: with 2 nodes, position 2 reads
                    // get(1), and position 3 leaves the fields as they were.
                    if (getInfoPosition() <= DeviceInformation.getInstance().getMasterSlaveData().getSlaver().size()) {
                        if (DeviceInformation.getInstance().getMasterSlaveData().getSlaver().get(getInfoPosition() - 1).getIP().equals("0.0.0.0")) {
                            holder.getTextView(R.id.info_ip_bottom).setText("-");
                        } else
                            holder.getTextView(R.id.info_ip_bottom).setText(DeviceInformation.getInstance().getMasterSlaveData().getSlaver().get(getInfoPosition() - 1).getIP());
                        holder.getTextView(R.id.info_serial_bottom).setText(DeviceInformation.getInstance().getMasterSlaveData().getSlaver().get(getInfoPosition() - 1).getSerialNum());
                    }
                    break;

            }

        } else {
            // When the panel is open on another card, this card keeps its own panel closed and its
            // info area clickable.
            holder.getLinearLayout(R.id.quantum_list_info).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.device_list_info).setClickable(true);
        }

        // Pair status 0 shows the normal card, with the new badge only when getNew() is 1. Status
        // 1 shows the pairing overlay and status 2 the failure overlay; both hide the main view
        // and the badge.
        if (listItem.getPairStatus() == 0) {
            holder.getView(R.id.quantum_pair).setVisibility(View.GONE);
            holder.getView(R.id.quantum_fail).setVisibility(View.GONE);
            View newIcon = holder.getView(R.id.quantum_new_icon);
            if (listItem.getNew() == 1) {
                ConstantClass.printForLog(getClass(), "position = " + position + ",listItem.getNew() = " + listItem.getNew() + "getSerialNo() = " + listItem.getSerialNo());
                newIcon.setVisibility(View.VISIBLE);
            } else {
                newIcon.setVisibility(View.GONE);
            }
            // The badge is raised above its siblings so later views in the layout do not cover it.
            newIcon.bringToFront();

        } else if (listItem.getPairStatus() == 1) {
            holder.getView(R.id.quantum_pair).setVisibility(View.VISIBLE);
            holder.getView(R.id.quantum_fail).setVisibility(View.GONE);
            holder.getView(R.id.quantum_main).setVisibility(View.GONE);
            holder.getView(R.id.quantum_new_icon).setVisibility(View.GONE);

        } else if (listItem.getPairStatus() == 2) {
            holder.getView(R.id.quantum_fail).setVisibility(View.VISIBLE);
            holder.getView(R.id.quantum_pair).setVisibility(View.GONE);
            holder.getView(R.id.quantum_main).setVisibility(View.GONE);
            holder.getView(R.id.quantum_new_icon).setVisibility(View.GONE);
        }


        ImageView icon = holder.getImageView(R.id.quantum_profile_icon);
        // A stored room from 0 to 6 picks its icon and label directly. With no room (-1),
        // positions 0 to 3 take a default room; higher positions and room values outside this
        // range set nothing, so a reused holder keeps its earlier icon and text.
        switch (listItem.getLocationRoom()) {
            case -1: {
                if (position == 0) {
                    Glide.with(getContext()).load(R.drawable.ic_room_livingroom_black).into(icon);
                    holder.getTextView(R.id.quantum_profile_txt).setText(R.string.living_room);
                } else if (position == 1) {
                    Glide.with(getContext()).load(R.drawable.ic_room_dining_black).into(icon);
                    holder.getTextView(R.id.quantum_profile_txt).setText(R.string.dining_room);

                } else if (position == 2) {
                    Glide.with(getContext()).load(R.drawable.ic_room_bedroom_1_black).into(icon);
                    holder.getTextView(R.id.quantum_profile_txt).setText(R.string.bed_room1);

                } else if (position == 3) {
                    Glide.with(getContext()).load(R.drawable.ic_room_bedroom_2_black).into(icon);
                    holder.getTextView(R.id.quantum_profile_txt).setText(R.string.bed_room2);
                }
                break;
            }
            case 0: {
                Glide.with(getContext()).load(R.drawable.ic_room_livingroom_black).into(icon);
                holder.getTextView(R.id.quantum_profile_txt).setText(R.string.living_room);
                break;
            }
            case 1: {
                Glide.with(getContext()).load(R.drawable.ic_room_dining_black).into(icon);
                holder.getTextView(R.id.quantum_profile_txt).setText(R.string.dining_room);
                break;
            }
            case 2: {
                Glide.with(getContext()).load(R.drawable.ic_room_bedroom_1_black).into(icon);
                holder.getTextView(R.id.quantum_profile_txt).setText(R.string.bed_room1);
                break;
            }
            case 3: {
                Glide.with(getContext()).load(R.drawable.ic_room_bedroom_2_black).into(icon);
                holder.getTextView(R.id.quantum_profile_txt).setText(R.string.bed_room2);
                break;
            }
            case 4: {
                Glide.with(getContext()).load(R.drawable.ic_room_bedroom_3_black).into(icon);
                holder.getTextView(R.id.quantum_profile_txt).setText(R.string.bed_room3);
                break;
            }
            case 5: {
                Glide.with(getContext()).load(R.drawable.ic_room_kitchen_black).into(icon);
                holder.getTextView(R.id.quantum_profile_txt).setText(R.string.kitchen);
                break;
            }
            case 6: {
                Glide.with(getContext()).load(R.drawable.ic_room_bathroom_black).into(icon);
                holder.getTextView(R.id.quantum_profile_txt).setText(R.string.bath_room);
                break;
            }
            default: {
                break;
            }
        }


    }

    @Override
    protected boolean isAutoLoadEnable() {
        return false;
    }

    @Override
    protected int getInitItemCount() {
        return 0;
    }


    /**
     * 设置卡片可见性
     */
    public void setInfoPosition(int pos, int theInfoVisibity) {
        // The item is looked up first, and a missing item leaves both fields unchanged and rebinds
        // nothing.
        QuantumSet listItem = BaseAdapterHelper.getListItem(getCollection(), pos);
        if (listItem == null) {
            ConstantClass.printForLog(getClass(), "setInfoPosition listItem is null");
            return;
        }
        // infoPosition is updated even when closing, which keeps the last opened card for
        // getInfoPosition and getSelectItem.
        infoVisibity = theInfoVisibity;
        int temp = infoPosition;
        if (theInfoVisibity == 1) {
            listItem.firstVisibile = true;

        }
        // A position outside 0 to the collection size is stored as -1, meaning no open card.
        if (pos >= 0 && pos <= getCollectionSize()) {
            infoPosition = pos;
        } else
            infoPosition = -1;

        // The old card is rebound so its panel closes, and the new card is rebound so its panel
        // opens; when both are the same card it is notified twice.
        if (temp != -1) {
            notifyItemChanged(temp);
        }
        if (infoPosition != -1) {
            notifyItemChanged(infoPosition);

        }

        ConstantClass.printForLog(getClass(), "setInfoPosition infoPosition=" + infoPosition + ",infoVisibity=" + infoVisibity + ",oldPos=" + temp);

    }



    public void updateListWithNotify(List<QuantumSet> list) {
        // The adapter is emptied and notified before the new list is added, so the view sees a
        // full replacement and not a merge.
        this.clearItems();
        postNotify();
        this.addItems(list);
        postNotify();

    }

    public int getInfoPosition() {
        return infoPosition;
    }

    /**
     * 查询当前选中
     */
    public int getSelectItem() {
        // Reads the focused room back from the open card, undoing the one-row offset:
        // firstComplete 3 gives room 2. A missing card or firstComplete of 0 or less gives 0.
        QuantumSet listItem = BaseAdapterHelper.getListItem(getCollection(), infoPosition);
        if (listItem != null && listItem.firstComplete > 0)
            return listItem.firstComplete - 1;
        ConstantClass.printForLog(getClass(), "getSelectItem listItem is null firstComplete=" + (listItem == null ? "null" : listItem.firstComplete));

        return 0;
    }
}
