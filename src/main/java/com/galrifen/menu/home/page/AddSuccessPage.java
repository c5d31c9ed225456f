/*
 * Shows the devices found by a search as a horizontally scrolling row, with the selected device's
 * upper-cased model name and serial number in text fields under the row. The device data lives in
 * the DeviceInformation singleton; device_list only holds the indices 0..n-1 that SlaverAdapter
 * uses to look up entries by position. When scrolling stops, the listener works out nowPosition.
 * changeSelector then rebuilds checkList with a single true entry and asks the adapter to rebind
 * every row. On rebind, the checked row shows its check mark and writes its text fields. The
 * buttons broadcast a "next" action with a page key; the "next" button also carries nowPosition.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.json.home.SlaverListData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class AddSuccessPage extends BasePage{
    private TextView add_success_tip,add_success_retry,add_success_next,model_name,serial_number;
    private ImageView slaver_check,success_back;

    private CustomRecyclerView slaver_list,slaver_selected_tab;
    private SlaverAdapter adapter;
    /**
     * Indices into the singleton's slaver list, not device data; its size fixes the item count.
     */
    private List<Integer> device_list = new ArrayList<>();
    /**
     * One flag per device, true only at nowPosition. It is null until the first changeSelector
     * call, and SlaverAdapter reads it through its page reference.
     */
    private List<Boolean> checkList;

    private boolean addSlaverDecoration = true;
    /**
     * Index of the selected device; it is sent as "slave.index" when the next button is pressed.
     */
    private int nowPosition = 0;

    public AddSuccessPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_add_success;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout view_title_bar, ImageButton title_left_button, ImageButton title_right_button, TextView title_text) {
        view_title_bar.setVisibility(View.GONE);
    }

    @Override
    protected void onBackgroundChangeImp(View cus_cannelMsgSMS) {

    }

    @Override
    public void findView() {
        add_success_tip = findViewById(R.id.add_success_tip);
        add_success_retry =  findViewById(R.id.add_success_retry);
        add_success_next =  findViewById(R.id.add_success_next);
        model_name =  findViewById(R.id.model_name);
        serial_number =  findViewById(R.id.serial_number);
        success_back = findViewById(R.id.success_back);
        slaver_check =  findViewById(R.id.slaver_check);

        slaver_list = (CustomRecyclerView)findViewById(R.id.slaver_list);
        slaver_list.setScrollable(true);

        if(device_list != null){
            addSlaverDecoration = false;
        }

        // Cleared first so that a repeated findView does not append the indices twice.
        device_list.clear();
        Log.e("ddd","=========> DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList().size() = "+DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList().size());

        // For example, 3 found devices give [0, 1, 2].
        for (int i = 0; i < DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList().size(); i++) {
            device_list.add(i);
        }
        Log.e("xxx","=========> device_list = "+device_list);
        adapter = new SlaverAdapter(this,getContext(),device_list);
        slaver_list.setAdapter(adapter);
        slaver_list.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,false));
        Log.e("xxx","=========> ItemDecoration = "+ViewUtils.getWidth(getContext())/5);
        slaver_list.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemAnimator animator = slaver_list.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Selects position 0 before any scrolling, so checkList exists for the first bind.
        changeSelector();

        slaver_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取最后一个完全显示的ItemPosition
                LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastVisibleItem = 0;
                int firstVisibleItem = 0;
                int nowVisibleItem = 0;

                // Picks the selected device from the resting position: the end of the row gives
                // the last index, the start gives 0, and otherwise the first partly visible item
                // plus 1. For example, with 4 devices where item 1 is cut off on the left and item
                // 2 is fully shown, the first fully visible item is 2 and the last fully visible
                // is 2 (not 3). That gives 1 + 1 = 2.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    lastVisibleItem  = manager.findLastCompletelyVisibleItemPosition();
                    firstVisibleItem  = manager.findFirstCompletelyVisibleItemPosition();
                    nowVisibleItem  = manager.findFirstVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    Log.e("xxx","========> nowVisibleItem = "+nowVisibleItem);
                    if(lastVisibleItem == totalItemCount-1){
                        // device_list.size()-1 equals totalItemCount-1 because the adapter was
                        // built from device_list.
                        nowPosition = device_list.size() -1;
                    }else if(firstVisibleItem == 0){
                        nowPosition = 0;
                    }else{
                        nowPosition = nowVisibleItem +1;
                    }

                    changeSelector();

                }
            }
        });

        // Uses the single-argument Html.fromHtml directly, not the version-aware helper at the end
        // of this class.
        add_success_tip.setText(Html.fromHtml(getResources().getString(R.string.result_check_tip)));
        add_success_retry.setOnClickListener(this);
        add_success_next.setOnClickListener(this);
        success_back.setOnClickListener(this);
    }

    /**
     * Builds a fresh list rather than editing the old one; for 3 devices and nowPosition 1 it
     * gives [false, true, false]. notifySelector then gets nowPosition-1 for a non-zero position
     * (2 gives 1) and 0 otherwise, and that index feeds updateModel. The adapter's rebind of the
     * checked row also writes the model and serial text.
     */
    private void changeSelector(){
        checkList = new ArrayList<>();
        for (int i = 0; i < device_list.size(); i++) {
            if(i == nowPosition){
                checkList.add(true);
            }else{
                checkList.add(false);
            }
        }

        if(nowPosition != 0){
            notifySelector(nowPosition-1);
        }else {
            notifySelector(nowPosition);
        }
    }

    private void notifySelector(int index){
        Log.e("xxx","========>notifySelector index = "+index);
            // Requests a rebind of each row one by one; a missing adapter throws on every pass,
            // and each exception is printed and skipped.
            for (int i = 0; i < checkList.size(); i++) {
                try{
                    getSlaverAdapter().setslaverPosition(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        // With an empty device list, index 0 makes the list lookup throw
        // IndexOutOfBoundsException, which is caught here and printed.
        try {
            updateModel(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the device at index from the singleton each time; toUpperCase uses the default locale.
     */
    private void updateModel(int index){
        model_name.setText(DeviceInformation.getInstance().getSearchSlaverDevice()
                .getSlaverList().get(index).getModelName().toUpperCase());
        serial_number.setText(DeviceInformation.getInstance().getSearchSlaverDevice()
                .getSlaverList().get(index).getSerialNum());
    }


    /**
     * Binds each row's margins, check mark and visibility, and reaches back into the page for
     * checkList and the two text fields.
     */
    private static class SlaverAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, Integer> {
        private final AddSuccessPage instance;
        private List<Integer> sList;
        private Context Acontext;

        public SlaverAdapter(AddSuccessPage context, Context context1, List<Integer> list) {
            super(context1,list);
            this.Acontext = context1;
            this.sList = list;
            WeakReference<AddSuccessPage> weakReference = new WeakReference<>(context);
            instance = weakReference.get();
        }

        @Override
        protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
            BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(ViewUtils.
                    inflateView(Acontext, parent, R.layout.slaver_device_content, false));
            return viewHolder;
        }

        @Override
        protected void onBindViewHolderImp(BaseRecyclerViewHolder baseRecyclerViewHolder, int position, Integer integer) {
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                Log.e("success","==========>onBindViewHolderImp position = "+position);

                // Half the screen width minus half the row's width, so the first row can sit
                // centered at the start and the last at the end. For example, a 1080 px screen
                // with a 300 px row gives 540 - 150 = 390. A row not yet measured reports width 0,
                // giving 540.
                int border = ViewUtils.getWidth(getContext())/2 - baseRecyclerViewHolder.getRelativeLayout(R.id.slaver2_device).getWidth()/2;

                // The first row gets only the left border. The last row gets a screen/7 gap on the
                // left and the border on the right (1080/7 = 154 with integer division). Middle
                // rows get only the screen/7 gap.
                if(position == 0){
                    layoutParams.setMargins(border, 0, 0, 0);
                }else if(position == sList.size() - 1){
                    layoutParams.setMargins(ViewUtils.getWidth(getContext())/7, 0, border, 0);
                } else {
                    layoutParams.setMargins(ViewUtils.getWidth(getContext())/7 , 0, 0, 0);
                }

                ConstantClass.printForLog(this.getClass(),"==========>onBindViewHolderImp position = "+position+",getModelName = "+ DeviceInformation.getInstance().getSearchSlaverDevice()
                        .getSlaverList().get(position).getModelName()+",getSerialNum = "+DeviceInformation.getInstance().getSearchSlaverDevice()
                        .getSlaverList().get(position).getSerialNum());

                // Once checkList exists, only the true row is checked and writes the text fields.
                // Before that, every bound row is checked and writes its own text, so the last row
                // bound wins.
                if(instance.checkList != null){
                    // Indexing by position relies on checkList having been built from the same
                    // device_list size as sList.
                    if(instance.checkList.get(position)){
                        EasyUtils.setBlocked(baseRecyclerViewHolder.getImageView(R.id.slaver_check), true);
                        instance.model_name.setText(DeviceInformation.getInstance().getSearchSlaverDevice()
                                .getSlaverList().get(position).getModelName().toUpperCase());
                        instance.serial_number.setText(DeviceInformation.getInstance().getSearchSlaverDevice()
                                .getSlaverList().get(position).getSerialNum());
                        ConstantClass.printForLog(this.getClass(),"==========>onBindViewHolderImp model_name = "+instance.model_name.getText()+",serial_number="+instance.serial_number.getText());
                    }else{
                        EasyUtils.setBlocked(baseRecyclerViewHolder.getImageView(R.id.slaver_check), false);
                    }
                }else{
                    EasyUtils.setBlocked(baseRecyclerViewHolder.getImageView(R.id.slaver_check), true);
                    instance.model_name.setText(DeviceInformation.getInstance().getSearchSlaverDevice()
                            .getSlaverList().get(position).getModelName().toUpperCase());
                    instance.serial_number.setText(DeviceInformation.getInstance().getSearchSlaverDevice()
                            .getSlaverList().get(position).getSerialNum());
                    ConstantClass.printForLog(this.getClass(),"==========>onBindViewHolderImp model_name = "+instance.model_name.getText()+",serial_number="+instance.serial_number.getText());
                }

            // A single found device gets no check mark, since there is nothing to choose between.
            if(sList.size() == 1 && position == 0){
                baseRecyclerViewHolder.getImageView(R.id.slaver_check).setVisibility(View.GONE);
            }else{
                baseRecyclerViewHolder.getImageView(R.id.slaver_check).setVisibility(View.VISIBLE);
            }

            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            baseRecyclerViewHolder.getLinearLayout(R.id.slaver_layout).setLayoutParams(layoutParams);
            baseRecyclerViewHolder.getRelativeLayout(R.id.slaver2_device).setVisibility(View.VISIBLE);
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
         * Only marks the row changed; the actual rebind reads whatever checkList holds at that
         * moment.
         */
        public void setslaverPosition(int position){

                notifyItemChanged(position);

        }
    }

    /**
     * Throws instead of returning null when the list or its adapter is missing, so callers must
     * catch.
     */
    private SlaverAdapter getSlaverAdapter() throws Exception {

        if (slaver_list == null || slaver_list.getAdapter() == null)
            throw new Exception("xx adapter is null");

        return (SlaverAdapter)slaver_list.getAdapter();
    }

    @Override
    protected void onClickedTitleBarLeftButton() {

    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    @Override
    protected void onClickedOthersImp(int id) {
        switch (id){
            case R.id.add_success_retry:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 10).broadcast(getContext());
                break;

            case R.id.add_success_next:
                // Passes the current nowPosition with page key 11 so the receiver knows which
                // device was chosen.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 11).putExtra("slave.index", nowPosition).broadcast(getContext());
                break;

            case R.id.success_back:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 4).broadcast(getContext());
                break;


        }
    }

    /**
     * On API 24 and later it calls the two-argument form with flags 0; earlier versions get the
     * single-argument form.
     */
    public static Spanned fromHtml(String paramString)
    {
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(paramString, 0);
        } else {
            result = Html.fromHtml(paramString);
        }

        return result;
    }

    @Override
    public void onRemoveTopBarChanger() {

    }
}
