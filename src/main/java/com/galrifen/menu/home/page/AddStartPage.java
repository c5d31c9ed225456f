/*
 * Runs the first screen of an add-device flow: two horizontal lists, a two-picture strip and a
 * two-dot indicator whose selected dot follows the strip. When the picture strip comes to rest at
 * its last item, the indicator's second dot lights up, and at its first item the first dot does.
 * The two lists share no adapter; they are linked only through notifySelector, which rewrites the
 * Boolean list behind the indicator. The start and back buttons broadcast a "next" action carrying
 * a page key. The start button unhooks its own click listener after firing, and enablePage hooks
 * it back up.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.content.res.Configuration;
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
import com.bumptech.glide.Glide;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.adapter.QuantumAdapter;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class AddStartPage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener{
    private final int REFRESH_DELAY = 5*1000;
    private TextView add_start,add_start_tip;
    private ImageView add_back;

    private CustomRecyclerView quantum_list,quantum_image_tab,quantum_addmethod;
    private QuantumAdapter qAdapter;

    private SetupTabAdapter setuptabAdapter;
    /**
     * One flag per indicator dot, with true marking the selected dot; this same list object is
     * handed to SetupTabAdapter and is rewritten in place by notifySelector.
     */
    private List<Boolean> setuplist = new ArrayList<>();
    /**
     * Values 0 and 1, which SetupImageAdapter maps to its two different pairing pictures.
     */
    private List<Integer> image_list = new ArrayList<>();

    public AddStartPage(Context context) {
        super(context);
        init();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.home_add_start;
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
        add_start = findViewById(R.id.add_start);
        add_start_tip = findViewById(R.id.add_start_tip);
        add_back = findViewById(R.id.add_back);
        add_start_tip.setText(getResources().getString(R.string.home_add_content));
        add_start.setOnClickListener(this);
        add_back.setOnClickListener(this);

        quantum_image_tab = (CustomRecyclerView)findViewById(R.id.quantum_image_tab);
        quantum_image_tab.setScrollable(false);
        // Acts only once scrolling has stopped: if the last fully visible item is the final index,
        // dot 1 is selected; otherwise, if the first fully visible item is index 0, dot 0 is
        // selected. With 2 items, resting on item 1 gives last=1 == 2-1, so dot 1 is selected. If
        // both items fit fully, dot 1 wins because that check runs first. If no item is fully
        // visible, the result is -1 and nothing changes.
        quantum_image_tab.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取最后一个完全显示的ItemPosition

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = 0;
                int firstVisibleItem = 0;
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    lastVisibleItem  = manager.findLastCompletelyVisibleItemPosition();
                    firstVisibleItem  = manager.findFirstCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    if(lastVisibleItem == totalItemCount - 1){
                        notifySelector(1);
                    }else if(firstVisibleItem == 0){
                        notifySelector(0);
                    }
                }
            }
        });

        // Exactly two pictures, which must match the two indicator dots built below.
        image_list.add(0);
        image_list.add(1);
        SetupImageAdapter adapter = new SetupImageAdapter(this,getContext(),image_list);
        quantum_image_tab.setAdapter(adapter);
        quantum_image_tab.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,false));
        // Change animations are turned off so that rebinding an item swaps its content without a
        // cross-fade.
        quantum_image_tab.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemAnimator animator = quantum_image_tab.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        quantum_addmethod = (CustomRecyclerView)findViewById(R.id.quantum_addmethod);
        quantum_addmethod.setScrollable(false);
        // The first dot starts selected; the loop adds one false entry, giving [true, false].
        setuplist.add(true);
        for (int i = 1; i < 2; i++) {
            setuplist.add(false);
        }

        setuptabAdapter = new SetupTabAdapter(getContext(),setuplist);
        quantum_addmethod.setAdapter(setuptabAdapter);
        quantum_addmethod.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,false));
        // Same animation setup as the picture strip, so dot changes redraw without fading.
        quantum_addmethod.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemAnimator setupanimator = quantum_addmethod.getItemAnimator();
        if (setupanimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) setupanimator).setSupportsChangeAnimations(false);
        }

        // Sent every time findView runs, before any user action.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.slavertip").broadcast(getContext());
        Configuration config = getContext().getResources().getConfiguration();
        // setTextSize unit 0 means pixels, which matches getDimension's pixel result. A Korean
        // locale gets the middle size, and every other language gets the large size.
        if(!config.locale.getLanguage().equalsIgnoreCase("ko")){
            ((TextView)findViewById(R.id.home_add_start_txt)).setTextSize(0,getResources().getDimension(R.dimen.txt_large_size));
        }else {
            ((TextView)findViewById(R.id.home_add_start_txt)).setTextSize(0,getResources().getDimension(R.dimen.txt_middle_size));
        }


    }

    @Override
    protected void onClickedTitleBarLeftButton() {

    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    @Override
    public void enablePage() {
        // Restores the start listener that onClickedOthersImp removes after the first tap.
        add_start.setOnClickListener(this);
    }

    @Override
    protected void onClickedOthersImp(int id) {
        switch (id){

            case R.id.add_start:
                // Requests page key 10. The listener is then cleared, so further taps send nothing
                // until enablePage runs.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 10).broadcast(getContext());
                add_start.setOnClickListener(null);
                break;

            case R.id.add_back:
                // Requests page key 7 and adds an "add.done" extra of "99"; unlike start, back
                // stays clickable.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 7).putExtra("add.done","99").broadcast(getContext());
                break;
        }
    }

    /**
     * Throws instead of returning null when the list or its adapter is missing, so every caller
     * has to catch.
     */
    private QuantumAdapter getQuantumAdapter() throws Exception {

        if (quantum_list == null || quantum_list.getAdapter() == null)
            throw new Exception("xx adapter is null");
        return (QuantumAdapter) quantum_list.getAdapter();
    }

    @Override
    public void onRootViewClick(int i) {

    }

    /**
     * Only caches the adapter; if the lookup throws, the stack trace is printed and qAdapter keeps
     * its previous value.
     */
    @Override
    public void onSpecificViewClick(int i, int i1) {
        try {
            qAdapter = getQuantumAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    /**
     * Rebuilds the shared list so that only the chosen dot is true: index 0 gives [true, false]
     * and any other index gives [false, true]. The list is then pushed to the adapter. The null
     * check covers calls made before findView has created the adapter.
     */
    private void notifySelector(int index){
        if(setuptabAdapter != null){
            for (int i = 0; i < 2; i++) {
                setuplist.clear();
                if(index == 0){
                    setuplist.add(true);
                    setuplist.add(false);
                }else{
                    setuplist.add(false);
                    setuplist.add(true);
                }
            }
            setuptabAdapter.updateList(setuplist);
        }
    }

    /**
     * Binds each Boolean to the selected state of the dot image in its row.
     */
    private static class SetupTabAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, Boolean> {

        public SetupTabAdapter(Context context,List<Boolean> list){
            super(context,list);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
            BaseRecyclerViewHolder underviewHolder = new BaseRecyclerViewHolder(ViewUtils.
                    inflateView(getContext(), parent, R.layout.parental_block_service_selected_list_content, false));
            return underviewHolder;
        }

        @Override
        protected void onBindViewHolderImp(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, Boolean aBoolean) {
            EasyUtils.setSelected(baseRecyclerViewHolder.getImageView(R.id.selected_view), aBoolean);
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
     * Binds each Integer to one of two picture layouts inside a single row view.
     */
    private static class SetupImageAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, Integer> {
        private final AddStartPage instance ;

        public SetupImageAdapter(AddStartPage context, Context context1, List<Integer> integerList) {
            super(context1,integerList);
            WeakReference<AddStartPage> weakReference = new WeakReference<>(context);
            instance = weakReference.get();
        }

        @Override
        protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
            BaseRecyclerViewHolder ImageviewHolder = new BaseRecyclerViewHolder(ViewUtils.
                    inflateView(getContext(), parent, R.layout.adddevice_image_content, false));
            return ImageviewHolder;
        }

        @Override
        protected void onBindViewHolderImp(BaseRecyclerViewHolder baseRecyclerViewHolder, int i, Integer integer) {
            // A value of 0 loads the first picture into add_device1 and hides the add_device2
            // block; any other value does the reverse, using add_device2_outside. Both branches
            // set both visibilities because row views are reused. Glide loads the drawable into
            // the ImageView asynchronously.
            if(integer == 0){
                Glide.with(getContext()).load(R.drawable.gr_pairing_2).into(baseRecyclerViewHolder.getImageView(R.id.add_device1));
                baseRecyclerViewHolder.getImageView(R.id.add_device1).setVisibility(View.VISIBLE);
                baseRecyclerViewHolder.getRelativeLayout(R.id.add_device2).setVisibility(View.GONE);
            }else{
                baseRecyclerViewHolder.getImageView(R.id.add_device1).setVisibility(View.GONE);
                Glide.with(getContext()).load(R.drawable.gr_pairing_1).into(baseRecyclerViewHolder.getImageView(R.id.add_device2_outside));
                baseRecyclerViewHolder.getRelativeLayout(R.id.add_device2).setVisibility(View.VISIBLE);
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
    }
}
