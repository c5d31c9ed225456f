/*
 * Shows and edits a device's weekly schedule as a 25-row, 8-column grid: a header row of per-day
 * all-day cells sits above 24 hour rows, with a label column on the left. In mode 1 the stored
 * schedule string is fetched first; other modes start from an empty grid. updateScheduleList turns
 * the 168-character '0'/'1' string into cell flags, and setScheduleConfig writes the cells back
 * into selectedDevice. Taps, long presses and drags change cell flags; then notifyAllDay,
 * notifyDay or enableDay recompute the day headers and the start/end markers of enabled runs.
 * checkSaveButton shows the save row only when the string differs from the original, and saving
 * either broadcasts the device (mode 0) or sends SetDeviceBlockedServiceCommand.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.parental.GetDeviceBlockedServiceCommand;
import com.galrifen.http.module.parental.SetDeviceBlockedServiceCommand;
import com.galrifen.http.module.parental.SwitchClientParentalCommand;
import com.galrifen.json.parental.ClientBlockedServiceData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.ItemDecoration.ParentalScheduleDecoration;
import com.galrifen.menu.urlblock.ScheduleLinkedNode;
import com.galrifen.menu.urlblock.adapter.ScheduleGridAdapter;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.menu.urlblock.dataset.ScheduleDataSet;
import com.galrifen.menu.urlblock.touchlistener.Coordinate;
import com.galrifen.menu.urlblock.touchlistener.CoordinateUtils;
import com.galrifen.menu.urlblock.touchlistener.DragSelectTouchListener;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.ScheduleUtils;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

/**
 * The grid adapter reports cell taps to onRootViewClick and onRootViewLongClick, and the drag
 * listener reports drags to notifySelecting and notifySelected. All of these handlers share
 * scheduleList and selectedDevice, and each one ends by rewriting the schedule string and
 * rechecking the save row.
 */
public class ParentalSchedulePage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener
        , BaseRecyclerViewHolder.OnItemLongClickListener, OverTheAir {
    private static final String TAG = "ParentalSchedulePage";

    /**
     * Grid cells in row-major order, 8 per row, so position p is row p / 8 and column p % 8. Row 0
     * holds the all-day cells (positions 1..7) and column 0 holds the hour labels, so only cells
     * with p >= 8 and p % 8 != 0 map onto the schedule string. The adapter is given this same
     * list.
     */
    private final List<ScheduleDataSet> scheduleList = new ArrayList<>();

    private RecyclerView scheduleRV;
    /**
     * Carries the current schedule string (getTimeScheduled), the original one compared in
     * checkSaveButton, the blocked service list, and the MAC, name and type sent in commands.
     */
    private ParentalSelectedData selectedDevice;
    /**
     * 1 makes getConfiguration fetch the stored schedule; 0 makes save broadcast the device
     * instead of sending a command; any other value starts empty and saves by command.
     */
    private int mode;

    /**
     * Drag-select listener on the grid; its isActive() decides whether the helpers below write a
     * cell's selectedState (drag preview) or its committed enable value.
     */
    private DragSelectTouchListener selectedListener;

    public ParentalSchedulePage(Context context, ParentalSelectedData selectedDevice, int mode) {
        super(context);

        // Both are set before init() so that anything init reaches already sees the device and
        // mode.
        this.selectedDevice = selectedDevice;
        this.mode = mode;

        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parental_schedule_page;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout topbar, ImageButton topbar_left_btn, ImageButton topbar_right_btn, TextView topbar_label) {
        topbar.setVisibility(View.VISIBLE);
        topbar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        // 上一步
        EasyUtils.buttonSetting(topbar_left_btn, R.drawable.btn_back, 0, true);
        // help
        EasyUtils.buttonSetting(topbar_right_btn, R.drawable.btn_header_help_b, View.GONE, true);
        topbar_label.setText(getResources().getString(R.string.internet_schedule));
    }

    @Override
    protected void onBackgroundChangeImp(View root) {
        root.setBackground(null);
    }

    @Override
    public void findView() {
        initRecyclerView();
    }

    /**
     * The adapter and its 8-span layout are attached in a posted runnable, so until that runs
     * getAdapter() throws, and callers that catch it skip their view updates.
     */
    private void initRecyclerView() {
        scheduleRV = (RecyclerView) findViewById(R.id.parental_schedule_list);
        ScheduleGridAdapter adapter = new ScheduleGridAdapter(this, getContext(), scheduleList);

        post(new Runnable() {
            @Override
            public void run() {
                scheduleRV.setAdapter(adapter);
                scheduleRV.setLayoutManager(new GridLayoutManager(getContext(), 8));
                scheduleRV.setHasFixedSize(true);
                scheduleRV.addItemDecoration(new ParentalScheduleDecoration(getContext()));
            }
        });

        // With no item animator, the many notifyItemChanged calls made while dragging redraw cells
        // at once instead of running change animations.
        scheduleRV.setItemAnimator(null);

        // The callbacks split a drag into a live preview (onSelected to notifySelecting) and a
        // commit when it ends (endSelected to notifySelected).
        selectedListener = new DragSelectTouchListener();
        scheduleRV.addOnItemTouchListener(selectedListener);
        selectedListener.setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelected(int state, Coordinate start, Coordinate end) {
                notifySelecting(state, start, end);
            }

            @Override
            public void endSelected(int state, Coordinate start, Coordinate end) {
                notifySelected(state, start, end);
            }
        });

        // Both the save row and its text lead to the save handling in onClickedOthersImp.
        findViewById(R.id.parental_schedule_setting_root).setOnClickListener(this);
        findViewById(R.id.parental_schedule_setting_txt).setOnClickListener(this);
    }

    /**
     * Item animator that finishes every remove, add, move and change at once by dispatching the
     * finished event and returning false, so no animation is run.
     */
    private static class CustomItemAnimator extends SimpleItemAnimator {

        @Override
        public void runPendingAnimations() {

        }

        @Override
        public void endAnimation(RecyclerView.ViewHolder item) {

        }

        @Override
        public void endAnimations() {

        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public boolean animateRemove(RecyclerView.ViewHolder holder) {
            dispatchRemoveFinished(holder);
            return false;
        }

        @Override
        public boolean animateAdd(RecyclerView.ViewHolder holder) {
            dispatchAddFinished(holder);
            return false;
        }

        @Override
        public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            dispatchMoveFinished(holder);
            return false;
        }

        @Override
        public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
            dispatchChangeFinished(oldHolder, true);
            dispatchChangeFinished(newHolder, false);
            return false;
        }
    }

    @Override
    public void getConfiguration() {
        // Mode 1 loads the stored schedule by name and MAC; other modes build an empty grid, and
        // no original is recorded here.
        if (mode == 1) {
            GetDeviceBlockedServiceCommand command = new GetDeviceBlockedServiceCommand();
            command.setName(selectedDevice.getName());
            command.setMac(selectedDevice.getMAC());
            EasyUtils.sendWaitingPageConfig(0, getContext());
            OkHttpManager.getInstance().configure(command, new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    ConstantClass.printForLog(ParentalSchedulePage.this.getClass(), "GetDeviceBlockedServiceCommand returnData=" + returnData);
                    // Only a parsed reply updates the device and the grid; a null parse leaves the
                    // grid unbuilt, and the waiting page is still sent 4.
                    ClientBlockedServiceData data = JsonHelper.parseJson(returnData, ClientBlockedServiceData.class);
                    if (data != null) {
                        selectedDevice.setTimeScheduled(data.getTimeSchedule());
                        selectedDevice.setBlockedServiceBean(data.getServiceList());

                        // A second parse yields the original schedule from a separate object,
                        // which checkSaveButton later compares with the edited string.
                        ClientBlockedServiceData data2 = JsonHelper.parseJson(returnData, ClientBlockedServiceData.class);
                        selectedDevice.setOriginalTimeScheduled(data2.getTimeSchedule());

                        updateScheduleList(data.getTimeSchedule());
                    }
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }

                @Override
                public void onMasterDisconnected() {

                }

                @Override
                public void onSlaveDisconnected() {

                }

                @Override
                public void onFailure(OkHttpException e) {
                    // A failure only sends 4 to the waiting page; the grid is not built.
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }
            });
        } else {
            // A null string gives the 200 cells with no flags read from any string.
            updateScheduleList(null);
        }
    }

    /**
     * Rebuilds all 200 cells from s and pushes them to the adapter. There are 25 rows (all-day
     * plus hours 0..23) of 8 columns (label column with day -1, then days 0..6), so a cell sits at
     * position (i + 1) * 8 + (j + 1); for example, hour 5, day 2 is 6 * 8 + 3 = 51.
     */
    private void updateScheduleList(String s) {
        // 25 row labels: the AllDay string for row 0, then addZero(hour) + ":00" for hours 0..23.
        List<String> timeList = new ArrayList<>();
        timeList.add(getResources().getString(R.string.AllDay));
        for (int i = 0; i < 24; i++) {
            timeList.add(EasyUtils.addZero(i) + ":00");
        }
        scheduleList.clear();
        for (int i = -1; i < 24; i++) {
            for (int j = -1; j < 7; j++) {
                scheduleList.add(new ScheduleDataSet(timeList.get(i + 1), j));
            }
        }
        if (s != null) {
            char[] chars = s.toCharArray();
            int listColumnOffset = 0;
            // Characters are read in blocks of 24; at the start of each block (0, 24, 48, ...)
            // ScheduleUtils supplies the column offset that convert2ListIndex uses for that
            // block's characters.
            for (int i = 0; i < chars.length; i++) {
                boolean enable = chars[i] == '1' ? true : false;

                if (i % 24 == 0) {
                    listColumnOffset = ScheduleUtils.getListColumnOffset(i);
                }

                // Cells are written only when s has at least one '1'; for a string of all '0's,
                // every cell keeps its default enable value.
                if (s.toString().contains("1")) {
                    scheduleList.get(ScheduleUtils.convert2ListIndex(i, listColumnOffset)).setEnable(enable ? 1 : 0);
                }
            }
        }

        // If the adapter is not attached yet, getAdapter throws and the catch skips the view
        // update; scheduleList is still rebuilt and checkSaveButton still runs.
        try {
            ScheduleGridAdapter adapter = getAdapter();
            adapter.updateList(scheduleList);
            // While the RecyclerView is computing a layout, the all-day headers and run markers
            // are left as they are instead of being recomputed here.
            if (!scheduleRV.isComputingLayout()) {
                // 检查全天
                notifyAllDay(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        checkSaveButton();
    }

    /**
     * Live drag preview: marks every body cell between start and end as selecting with the drag's
     * state, leaving their committed enable values alone. notifyAllDay then reads selectedState
     * for these cells, so headers and run markers show the outcome before the drag ends.
     */
    private void notifySelecting(int state, Coordinate start, Coordinate end) {
        // Positions come from the two grid coordinates; header and label cells among them are
        // skipped below.
        List<Integer> positions = CoordinateUtils.getSelectedPositions(start, end);

        ScheduleGridAdapter adapter = null;
        try {
            adapter = getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            // 移除之前选择的背景样式
            clearSelectedBefore(adapter);

            for (int position : positions) {
                // Skips the label column (p % 8 == 0) and the all-day row (p < 8).
                if (position % 8 == 0 || position < 8) {
                    continue;
                }
                ScheduleDataSet dataSet = scheduleList.get(position);
                // After clearSelectedBefore no body cell is still selecting, so this only skips a
                // position that appears twice in the list.
                if (dataSet.isSelecting()) {
                    continue;
                }
                dataSet.setSelecting(true);
                dataSet.setSelectedState(state);

                adapter.notifyItemChanged(position);
            }

            // 检查全天
            notifyAllDay(adapter);
        }

        // Writes enable values only, so during a drag the schedule string and the save row still
        // reflect the committed cells.
        setScheduleConfig();

        // 检查save按钮状态
        checkSaveButton();
    }

    /**
     * Drops the selecting mark and start/end flags from every cell outside the label column,
     * header row included, so a shrinking drag leaves no stale preview.
     */
    private void clearSelectedBefore(ScheduleGridAdapter adapter) {
        int size = scheduleList.size();
        for (int i = 0; i < size; i++) {
            if (i % 8 == 0) {
                continue;
            }
            ScheduleDataSet dataSet = scheduleList.get(i);
            if (dataSet.isSelecting()) {
                dataSet.setSelecting(false);
                dataSet.setStart(false);
                dataSet.setEnd(false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Drag commit: clears the preview marks, then copies the drag state into enable for every body
     * cell in the range. With no cell selecting any more, notifyAllDay recomputes headers and
     * markers from enable values.
     */
    private void notifySelected(int state, Coordinate start, Coordinate end) {
        List<Integer> positions = CoordinateUtils.getSelectedPositions(start, end);

        ScheduleGridAdapter adapter = null;
        try {
            adapter = getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            clearSelectedBefore(adapter);

            for (int position : positions) {
                if (position % 8 == 0 || position < 8) {
                    continue;
                }
                ScheduleDataSet dataSet = scheduleList.get(position);
                dataSet.setEnable(state);
                dataSet.setSelectedState(state);

                adapter.notifyItemChanged(position);
            }
            // 检查全天
            notifyAllDay(adapter);
        }

        setScheduleConfig();

        // 检查save按钮状态
        checkSaveButton();
    }

    /**
     * Throws when the grid or its adapter is missing, as it is until the posted setup in
     * initRecyclerView has run; every caller catches this and skips its work.
     */
    private ScheduleGridAdapter getAdapter() throws Exception {
        if (scheduleRV == null || scheduleRV.getAdapter() == null) {
            throw new Exception("ParentalSchedulePage adapter is null");
        }
        return (ScheduleGridAdapter) scheduleRV.getAdapter();
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        // 进入info页面
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    protected void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.parental_schedule_setting_root:
            case R.id.parental_schedule_setting_txt:
                setScheduleConfig();
                ConstantClass.printForLog(getClass(), "selectedDevice.getTimeScheduled() = " + selectedDevice.getTimeScheduled());
                // setScheduleConfig has just refreshed the string; a schedule with no '1' is not
                // saved, and open.dialog is broadcast instead.
                if (!selectedDevice.getTimeScheduled().contains("1")) {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .broadcast(getContext());
                    return;
                }
                // Mode 0 hands the device back by broadcast as a parcelable; other modes send the
                // schedule with SetDeviceBlockedServiceCommand.
                if (mode == 0) {
                    BroadcastUtils.onBroadcast()
                            .setAction("save.parental.device")
                            .putExtra("rule.parcelable", selectedDevice)
                            .broadcast(getContext());
                } else {
                    // 显示等待提示
                    sendBlockedServiceCommand();
                }
                break;
        }
    }

    /**
     * Packs the body cells into the schedule string: 200 cells minus 8 header cells minus 24 label
     * cells leaves 7 x 24 = 168. Each cell writes '0' + isEnable() at the index ScheduleUtils
     * derives from its position and day, so enable values 0 and 1 give '0' and '1'. Without an
     * adapter it returns and leaves the string as it was.
     */
    private void setScheduleConfig() {
        ScheduleGridAdapter adapter;
        try {
            adapter = getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (adapter == null) {
            return;
        }
        char[] chars = new char[168];
        int size = scheduleList.size();
        for (int i = 0; i < size; i++) {
            // The header row and the label column have no place in the string.
            if (i % 8 == 0 || i < 8) {
                continue;
            }
            ScheduleDataSet dataSet = scheduleList.get(i);

            int stringIndex = ScheduleUtils.getStringColumnOffset(dataSet.getDay());

            chars[ScheduleUtils.convert2StringIndex(i, stringIndex)] = (char) ('0' + dataSet.isEnable());
        }

        selectedDevice.setTimeScheduled(new String(chars));
    }

    /**
     * Sends the MAC without colons, the name, device type, blocked services and schedule. Back is
     * broadcast only after every request in the chain succeeds; a failure only sends 4 to the
     * waiting page, and the page stays.
     */
    private void sendBlockedServiceCommand() {
        SetDeviceBlockedServiceCommand command = new SetDeviceBlockedServiceCommand();
        command.setMac(selectedDevice.getMACnoColon());
        command.setName(selectedDevice.getName());
        command.setType(selectedDevice.getDeviceType());
        command.setBlockedServiceBean(selectedDevice.getBlockedServiceBean());
        command.setTimeSchedule(selectedDevice.getTimeScheduled());

        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().superConfigure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                // Rule 未启用时，再次下发关闭
                if (!selectedDevice.isRuleEnable()) {
                    // This follow-up command uses the MAC with colons, as
                    // GetDeviceBlockedServiceCommand does.
                    SwitchClientParentalCommand command = new SwitchClientParentalCommand();
                    command.setMac(selectedDevice.getMAC());
                    command.setName(selectedDevice.getName());
                    command.setEnable(false);
                    OkHttpManager.getInstance().configure(command, new OkHttpListener() {
                        @Override
                        public void onSuccess(String returnData) {
                            EasyUtils.sendWaitingPageConfig(4, getContext());
                            BroadcastUtils.onBroadcast()
                                    .setAction("com.galrifen.mainframe.callback.action.back")
                                    .broadcast(getContext());
                        }

                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSlaveDisconnected() {

                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            EasyUtils.sendWaitingPageConfig(4, getContext());
                        }
                    });
                } else {
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.back")
                            .broadcast(getContext());
                }
            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }
        });
    }

    /**
     * A tap toggles one cell. An all-day header cell (position < 8) spreads its new value down its
     * whole day column; any other cell makes notifyDay recompute its column's header and run
     * markers.
     */
    @Override
    public void onRootViewClick(int position) {
        ScheduleGridAdapter adapter = null;
        try {
            adapter = getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter == null) {
            return;
        }
        ScheduleDataSet scheduleDataSet = (ScheduleDataSet) BaseAdapterHelper.getListItem((List) adapter.getCollection(), position);
        if (scheduleDataSet == null) {
            return;
        }

        scheduleDataSet.setEnable(scheduleDataSet.isEnable() == 0 ? 1 : 0);

        notifyItem(position, adapter, scheduleDataSet);

        if (position < 8) {
            final int day = position;
            enableDay(day, adapter, scheduleDataSet);
        } else {
            // position % 8 is the cell's column; for example, position 51 gives day column 3.
            notifyDay(position % 8, adapter);
        }
        setScheduleConfig();

        // 检查save按钮状态
        checkSaveButton();
    }

    @Override
    public void onSpecificViewClick(int id, int position) {

    }

    /**
     * A long press toggles the cell and hands its new value and position to the drag listener as
     * the drag's starting point.
     */
    @Override
    public void onRootViewLongClick(int position) {
        ConstantClass.printForLog(getClass(), "onRootViewLongClick id=,position=" + position);
        ScheduleGridAdapter adapter = null;
        try {
            adapter = getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter == null) {
            return;
        }
        ScheduleDataSet dataSet = (ScheduleDataSet) BaseAdapterHelper.getListItem((List) adapter.getCollection(), position);
        if (dataSet == null) {
            return;
        }
        if (dataSet.isEnable() == 0) {
            dataSet.setEnable(1);
        } else {
            dataSet.setEnable(0);
        }
        adapter.notifyItemChanged(position);

        selectedListener.setStartSelectPosition(dataSet.isEnable(), position);

        setScheduleConfig();

        // 检查save按钮状态
        checkSaveButton();
    }

    @Override
    public void onSpecificViewLongClick(View view, int id, int position) {

    }

    /**
     * The strings are read now and compared in a posted runnable. The save row is hidden only when
     * an original exists and equals the current string, so a page with no original keeps it
     * visible.
     */
    private void checkSaveButton() {
        String current = selectedDevice.getTimeScheduled();
        String original = selectedDevice.getOriginalTimeScheduled();
        ConstantClass.printForLog(getClass(), "checkSaveButton current=\n" + current + " original=\n" + original);
        post(new Runnable() {
            @Override
            public void run() {
                if (original != null && current.equals(original)) {
                    findViewById(R.id.parental_schedule_setting_root).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.parental_schedule_setting_root).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * For header-row cells, start and end both follow the new enable value; other cells are only
     * redrawn.
     */
    private void notifyItem(int position, ScheduleGridAdapter adapter, ScheduleDataSet scheduleDataSet) {
        if (position < 8) {
            // 选中周的点击处理
            boolean start = scheduleDataSet.isEnable() == 1 ? true : false;
            scheduleDataSet.setStart(start);
            scheduleDataSet.setEnd(start);
        }

        adapter.notifyItemChanged(position);
    }

    /**
     * Applies a header cell's value to every hour cell of day. Outside a drag, the header's enable
     * is copied into each cell's enable; during a drag, its selectedState goes into selectedState.
     * Enabling also clears the cells' start/end flags, while disabling leaves them. Each changed
     * cell is redrawn.
     */
    private void enableDay(int day, ScheduleGridAdapter adapter, ScheduleDataSet scheduleDataSet) {
        boolean active = selectedListener.isActive();
        boolean enabled;
        if (!active) {
            enabled = scheduleDataSet.isEnable() == 1 ? true : false;
        } else {
            enabled = scheduleDataSet.getSelectedState() == 1 ? true : false;
        }
        int size = scheduleList.size();
        // Starting at 9 and skipping other columns reaches day + 8, day + 16, and so on down to
        // the last row.
        for (int i = 9; i < size; i++) {
            ScheduleDataSet dataSet = scheduleList.get(i);
            if (i % 8 == 0 || i % 8 != day) {
                continue;
            }
            if (!active) {
                dataSet.setEnable(enabled ? 1 : 0);
            } else {
                dataSet.setSelectedState(enabled ? 1 : 0);
            }
            if (enabled) {
                dataSet.setStart(false);
                dataSet.setEnd(false);
            }

            adapter.notifyItemChanged(i);
        }
    }

    /**
     * Recomputes one day column after a body cell changed: the header cell gets the column's
     * all-day result; then a full column is spread by enableDay, and a partial one gets its run
     * markers.
     */
    private void notifyDay(int day, ScheduleGridAdapter adapter) {
        List<int[]> linkedList = generateLinkedList(day);
        int[] allDay = linkedList.get(0);
        ScheduleDataSet scheduleDataSet = getScheduleDataSet(day, allDay[0]);

        adapter.notifyItemChanged(day);

        // allDay[0] is 1 only when all 24 hour cells in the column count as enabled.
        if (allDay[0] == 1) {
            enableDay(day, adapter, scheduleDataSet);
        } else {
            enableLinkedList(linkedList, adapter);
        }
    }

    /**
     * Sets start/end flags on each run found by generateLinkedList (the entries after index 0) and
     * redraws those cells. A one-cell run is both start and end; a longer run marks its first cell
     * start and its last cell end, and leaves the cells between with neither, walking down the
     * column in steps of 8.
     */
    private void enableLinkedList(List<int[]> linkedList, ScheduleGridAdapter adapter) {
        int size = linkedList.size();
        for (int i = 1; i < size; i++) {
            int[] positions = linkedList.get(i);
            int start = positions[0];
            int end = positions[1];
            if (start == end) {
                setItemStartAndEnd(scheduleList.get(start), true, true);

                adapter.notifyItemChanged(start);
            } else {
                for (int j = start; j <= end; j += 8) {
                    ScheduleDataSet scheduleDataSet = scheduleList.get(j);
                    if (j == start) {
                        setItemStartAndEnd(scheduleDataSet, true, false);
                    } else if (j == end) {
                        setItemStartAndEnd(scheduleDataSet, false, true);
                    } else {
                        setItemStartAndEnd(scheduleDataSet, false, false);
                    }

                    adapter.notifyItemChanged(j);
                }
            }
        }
    }

    /**
     * Recomputes all seven day columns (1..7) without per-item notifications, then posts one
     * notifyDataSetChanged so the redraw runs after the current call rather than inside it.
     */
    private void notifyAllDay(ScheduleGridAdapter adapter) {
        for (int i = 1; i < 8; i++) {
            final int day = i;
            List<int[]> linkedList = generateLinkedList(day);
            int[] allDay = linkedList.get(0);
            ScheduleDataSet scheduleDataSet = getScheduleDataSet(day, allDay[0]);

            if (allDay[0] == 1) {
                enableDay(day, scheduleDataSet);
            } else {
                enableLinkedList(linkedList);
            }
        }

        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same as the adapter overload but without redrawing each cell; notifyAllDay redraws
     * everything once afterwards.
     */
    private void enableDay(int day, ScheduleDataSet scheduleDataSet) {
        boolean active = selectedListener.isActive();
        boolean enabled;
        if (!active) {
            enabled = scheduleDataSet.isEnable() == 1 ? true : false;
        } else {
            enabled = scheduleDataSet.getSelectedState() == 1 ? true : false;
        }
        int size = scheduleList.size();
        for (int i = 9; i < size; i++) {
            ScheduleDataSet dataSet = scheduleList.get(i);
            if (i % 8 == 0 || i % 8 != day) {
                continue;
            }
            if (!active) {
                dataSet.setEnable(enabled ? 1 : 0);
            } else {
                dataSet.setSelectedState(enabled ? 1 : 0);
            }
            if (enabled) {
                dataSet.setStart(false);
                dataSet.setEnd(false);
            }
        }
    }

    /**
     * Same markers as the adapter overload, with the redraw left to notifyAllDay.
     */
    private void enableLinkedList(List<int[]> linkedList) {
        int size = linkedList.size();
        for (int i = 1; i < size; i++) {
            int[] positions = linkedList.get(i);
            int start = positions[0];
            int end = positions[1];
            if (start == end) {
                setItemStartAndEnd(scheduleList.get(start), true, true);
            } else {
                for (int j = start; j <= end; j += 8) {
                    ScheduleDataSet scheduleDataSet = scheduleList.get(j);
                    if (j == start) {
                        setItemStartAndEnd(scheduleDataSet, true, false);
                    } else if (j == end) {
                        setItemStartAndEnd(scheduleDataSet, false, true);
                    } else {
                        setItemStartAndEnd(scheduleDataSet, false, false);
                    }
                }
            }
        }
    }

    /**
     * Writes the column's all-day result into its header cell at position day: into enable outside
     * a drag, or as selecting plus selectedState during one. Start and end both follow the result.
     */
    private ScheduleDataSet getScheduleDataSet(int day, int isEnable) {
        ScheduleDataSet scheduleDataSet = scheduleList.get(day);

        boolean enabled = isEnable == 1 ? true : false;

        if (!selectedListener.isActive()) {
            scheduleDataSet.setEnable(isEnable);
        } else {
            scheduleDataSet.setSelecting(true);
            scheduleDataSet.setSelectedState(isEnable);
        }
        scheduleDataSet.setStart(enabled);
        scheduleDataSet.setEnd(enabled);

        return scheduleDataSet;
    }

    /**
     * Scans column day from row 1 down. It returns [allDay] at index 0, followed by one [start,
     * end] position pair per run of enabled cells. A cell counts by selectedState while it is
     * selecting and by enable otherwise, and disabled cells have their start/end flags cleared.
     * For example, in day 3 with cells 11, 19, 27 and 43 enabled and 35 not, the runs are [11, 27]
     * and [43, 43], and allDay is 0.
     */
    private List<int[]> generateLinkedList(int day) {
        List<int[]> positionList = new ArrayList<>();
        ScheduleLinkedNode item = null;

        int result = 1;

        int size = scheduleList.size();
        for (int i = day + 8; i < size; i += 8) {
            if (i % 8 != day) {
                continue;
            }
            ScheduleDataSet dataSet = scheduleList.get(i);
            int enable;
            if (dataSet.isSelecting()) {
                enable = dataSet.getSelectedState();
            } else {
                enable = dataSet.isEnable();
            }
            // The product stays 1 only while every cell so far is 1; a single 0 makes it 0 for the
            // rest of the scan.
            result *= enable;

            if (enable == 1) {
                if (item == null) {
                    item = new ScheduleLinkedNode(i);
                } else {
                    ScheduleLinkedNode next = new ScheduleLinkedNode(i);
                    // A cell continues the run when it is exactly one row (8 positions) below the
                    // previous enabled cell; otherwise the finished run is recorded and a new run
                    // starts here.
                    if (next.getIndex() - 8 != item.getIndex()) {
                        int start = item.getIndex();
                        if (item.getStart() != null) {
                            start = item.getStart().getIndex();
                        }
                        int end = item.getIndex();
                        positionList.add(new int[]{start, end});

                        item = next;
                    } else {
                        // Each new node points to the run's first node, so the start index is at
                        // hand when the run ends; for 11, 19, 27, the node of 27 points to 11.
                        if (item.getStart() == null) {
                            next.addStart(item);
                        } else {
                            next.addStart(item.getStart());
                        }
                        item = next;
                    }
                }
            } else {
                setItemStartAndEnd(dataSet, false, false);
            }
        }
        // The run still open at the bottom of the column is recorded here; a run of one cell gives
        // start == end.
        if (item != null) {
            int start;
            int end = item.getIndex();
            if (item.getStart() != null) {
                start = item.getStart().getIndex();
            } else {
                start = end;
            }
            positionList.add(new int[]{start, end});
        }

        // 首位放 all day 结果
        positionList.add(0, new int[]{result});

        return positionList;
    }

    private void setItemStartAndEnd(ScheduleDataSet scheduleDataSet, boolean start, boolean end) {
        scheduleDataSet.setStart(start);
        scheduleDataSet.setEnd(end);
    }

    /**
     * While the page is visible, stores the window Y position of the label view in LabelY; if the
     * view is missing, 0 is stored.
     */
    @Override
    public void onGlobalLayout() {
        if (ParentalSchedulePage.this.getVisibility() == View.VISIBLE) {
            int[] location = {0, 0};

            View view = findViewById(R.id.parental_schedule_lable);
            if (view != null) {
                view.getLocationInWindow(location);
            }
            LabelY = location[1];
        }
    }
}
