/*
 * Shows devices in two priority groups, ultra (0) and high (1), as one flat list with a header row
 * above each group, and lets the user reorder, remove, add or switch off the feature. Data comes
 * from GetQosDevicesCommand, either once through getConfiguration or by polling through
 * startScanner and onScan. updateData rebuilds `list` and the static counters, and updateView
 * pushes both to the adapter on the UI thread. Dragging a row across the "High Priority" header
 * sends SetQosCommand once the row is released; swiping a row sends DeleteQosCommand. Each command
 * wraps its request in startSetting and then setSettingEnd or startResetSettingFalseTimer, and
 * onScan skips refreshes while getIsSetting is true, so a poll does not overwrite an edit that is
 * in flight.
 */
package com.galrifen.menu.qos.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.qos.DeleteQosCommand;
import com.galrifen.http.module.qos.GetQosDevicesCommand;
import com.galrifen.http.module.qos.SetQosCommand;
import com.galrifen.http.module.qos.SwitchQosCommand;
import com.galrifen.json.qos.NonQosListData;
import com.galrifen.json.qos.QosListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.qos.adapter.PriorityAdapter;
import com.galrifen.menu.qos.dataset.BasePriorityDataSet;
import com.galrifen.menu.qos.dataset.BodyPriorityDataSet;
import com.galrifen.menu.qos.dataset.HeaderPriorityDataSet;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.thread.scanner.ScannerListener;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.basic.BaseAdapterHelper;

/**
 * getConfiguration and onScan are the entry points for fetched data; startScanner starts the
 * polling.
 */
public class QosPage extends BasePage implements OverTheAir, ScannerListener {

	/**
	 * Order is the ultra header, ultra rows, the high header, then high rows. The adapter, the
	 * touch callback and the network callbacks all share this list, and most of them lock on it
	 * before changing it.
	 */
	private final List<BasePriorityDataSet> list = new ArrayList<>();
	private View base_select_scroller;
	private RecyclerView priorityRV;
	/**
	 * Starts true so the switch has a state before any reply. It is replaced by the server value
	 * in updateData and flipped locally only after a switch command succeeds.
	 */
	private boolean qosEnable = true;
	private ImageView qos_info;
	private LinearLayout qos_info_line;
	private RelativeLayout qos_no_device;
	private ImageView qosEnableSwitch, qos_no_device_icon;
	/**
	 * Static, so every page instance shares these counters and other code can read them through
	 * the getters. updateData resets them, and add, delete and move adjust them by one.
	 */
	private static int ultraCount = 0;
	private static int highCount = 0;

	private View addLayout;
	/**
	 * 0 gives a menu icon that hides the side menu, 1 gives a back icon that broadcasts a back
	 * action, and any other value gives the back icon with no action.
	 */
	private int priviosPage = 0;

	/**
	 * Set when a row is picked up and read when it is released, to decide whether its priority
	 * must change.
	 */
	private BodyPriorityDataSet dragDevice;

	public QosPage(Context context, int privios) {
		super(context);
		priviosPage = privios;
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.qos_main;
	}

	@Override
	protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
		if (titleBar.getVisibility() != View.VISIBLE) {
			titleBar.setVisibility(View.VISIBLE);
		}

		titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
		EasyUtils.buttonSetting(leftButton, priviosPage == 0? R.drawable.btn_header_menu_b: R.drawable.btn_back, View.VISIBLE, true);
		// The help button is set to GONE here, although onClickedTitleBarRightButton still has a
		// handler.
		EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
		titleText.setText(R.string.qos);
	}

	@Override
	protected void onBackgroundChangeImp(View rootView) {
		rootView.setBackground(null);
	}

	@Override
	public void findView() {
		qos_info_line = (LinearLayout) findViewById(R.id.qos_info_line);

		qos_no_device = (RelativeLayout) findViewById(R.id.qos_no_device);
		qosEnableSwitch = (ImageView) findViewById(R.id.qos_all_control_button);

		qos_no_device_icon = (ImageView) findViewById(R.id.qos_no_device_icon);

		addLayout = findViewById(R.id.qos_priority_add);

		qosEnableSwitch.setOnClickListener(this);

		addLayout.setOnClickListener(this);
		// Draws the switch from the default value until the first reply arrives.
		EasyUtils.setSwitch(qosEnableSwitch, qosEnable);

		priorityRV = (RecyclerView) findViewById(R.id.qos_priority_list);
		base_select_scroller = findViewById(R.id.base_select_scroller);

		PriorityAdapter<BasePriorityDataSet> adapter = new PriorityAdapter<>(getContext(), list);
		priorityRV.setAdapter(adapter);

		priorityRV.setHasFixedSize(true);
		priorityRV.setLayoutManager(new LinearLayoutManager(getContext()));
		priorityRV.setItemAnimator(new DefaultItemAnimator());
		RecyclerView.ItemAnimator animator = priorityRV.getItemAnimator();
		// Without this, every notifyItemChanged would cross-fade the row.
		if (animator instanceof SimpleItemAnimator) ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

		// The callback enables long-press dragging and limits movement to body rows; see
		// getMovementFlags.
		ItemTouchHelperCallback itemTouchHelperCallback = new ItemTouchHelperCallback(this);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
		itemTouchHelper.attachToRecyclerView(priorityRV);
	}
	/**
	 * Callers check that getDeviceList is non-null first. Devices whose priority is neither 0 nor
	 * 1 are dropped. Example: priorities [1, 0, 0] for C, A, B give [Ultra header, A, B, High
	 * header, C], with ultraCount 2 and highCount 1.
	 */
	private void updateData(QosListData qosListData) {
		qosEnable = qosListData.getEnable();
		ultraCount = 0;highCount = 0;
		synchronized (list) {
			list.clear();
			List<BasePriorityDataSet> ultra = new ArrayList<>();
			ultra.add(new HeaderPriorityDataSet("Ultra Priority", 0));

			List<BasePriorityDataSet> high = new ArrayList<>();
			high.add(new HeaderPriorityDataSet("High Priority", 1));
			for(NonQosListData.DeviceListBean data : qosListData.getDeviceList()) {
				if(data.getPriority() == 0) {
					ultraCount++;
					ultra.add(new BodyPriorityDataSet(data.getName(), data.getMac(), data.getPriority(), data.getType(), data.getConnectStatus()));
				} else if(data.getPriority() == 1) {
					highCount++;
					high.add(new BodyPriorityDataSet(data.getName(), data.getMac(), data.getPriority(), data.getType(), data.getConnectStatus()));
				}
			}
			list.addAll(ultra);
			list.addAll(high);
			// The sort keeps the headers in place and orders the rows within each group by
			// connection status.
			sortList();
		}
	}
	/**
	 * Places each header ahead of the rows of its own priority and orders rows by a numeric key.
	 * The raw Comparator type is needed for Collections.sort to accept it.
	 */
	private void sortList() {
		Comparator comparator = new Comparator<BasePriorityDataSet>() {
			@Override
			public int compare(BasePriorityDataSet o1, BasePriorityDataSet o2) {

				if(o1 instanceof HeaderPriorityDataSet) {
					int priority = ((HeaderPriorityDataSet) o1).Priority;
					// The ultra header compares below everything, so it sorts first.
					if(priority == 0) return -1;

					else if(o2 instanceof HeaderPriorityDataSet) return 1;
					else {
						// The high header sorts before high rows and after ultra rows.
						if(((BodyPriorityDataSet)o2).getPriority() == priority) return -1;
						else return 1;
					}
				}
				else if (o2 instanceof HeaderPriorityDataSet) {
					int priority = ((HeaderPriorityDataSet) o2).Priority;
					if(priority == 0) return 1;
					else {
						if(((BodyPriorityDataSet)o1).getPriority() == priority) return 1;
						else return -1;
					}
				}
				else {
					BodyPriorityDataSet dataSet1 = (BodyPriorityDataSet) o1;
					BodyPriorityDataSet dataSet2 = (BodyPriorityDataSet) o2;
					// The key is 100 for high plus the connection status, or just the status for
					// ultra. For example, an ultra row with status 2 gets key 2 and a high row
					// with status 0 gets key 100, so the ultra row sorts first.
					Integer vat1 = new Integer((dataSet1.getPriority()==1?100:0)+dataSet1.getConnectionStatus());
					Integer vat2 = new Integer((dataSet2.getPriority()==1?100:0)+dataSet2.getConnectionStatus());
					return vat1.compareTo(vat2);
				}
			}
		};

		synchronized (list) {
			Collections.sort(list, comparator);
		}
	}
	/**
	 * Posted so that network callbacks can call it off the UI thread. With the feature enabled, a
	 * size above 2 means at least one device beyond the two headers, so the list is shown;
	 * otherwise the empty image is shown. With it disabled, the list and the add line are both
	 * hidden.
	 */
	private void updateView() {
		post(() -> {
			EasyUtils.setSwitch(qosEnableSwitch, qosEnable);
			ConstantClass.printForLog(getClass(), "QOS list.size() = "+list.size()+",qosEnable="+qosEnable);
			boolean vat = qosEnable;
			Integer resId = R.drawable.gr_nodevice;
			if(vat) {
				checkAddLayoutVisibility();
				if(list.size() > 2) {
					base_select_scroller.setVisibility(View.VISIBLE);
					qos_no_device.setVisibility(View.GONE);
					Glide.with(getContext()).clear(qos_no_device_icon);
				}
				else {
					base_select_scroller.setVisibility(View.GONE);
					qos_no_device.setVisibility(View.VISIBLE);
					Glide.with(getContext()).load(resId).into(qos_no_device_icon);
				}
			} else {
				base_select_scroller.setVisibility(View.GONE);
				qos_info_line.setVisibility(View.GONE);
				Glide.with(getContext()).load(resId).into(qos_no_device_icon);
			}
			try {
				ConstantClass.printForLog(getClass(), "ultraCount = "+ultraCount+",highCount = "+highCount);
				// getAdapter throws if the view or adapter is missing; the exception is caught
				// here, so only the adapter update is lost.
				getAdapter().updateListWithNotify(list, ultraCount, highCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
	/**
	 * Twelve entries means two headers plus ten devices, which is also the size at which
	 * setQosDevice refuses new high devices. The parent is asked to lay out again so that the
	 * space the line frees up or takes is redrawn.
	 */
	private void checkAddLayoutVisibility() {
		post(new Runnable() {
			@Override
			public void run() {
				// Hidden once the list holds 12 entries
				qos_info_line.setVisibility(list.size() == 12?View.GONE:View.VISIBLE);
				qos_info_line.getParent().requestLayout();
			}
		});
	}
	/**
	 * Throws instead of returning null, so callers handle a missing adapter in their catch blocks.
	 */
	private PriorityAdapter getAdapter() throws Exception{
		// Null pointer check
		if (priorityRV == null || priorityRV.getAdapter() == null)
			throw new Exception("Specific Adapter is null");
		PriorityAdapter adapter = (PriorityAdapter)priorityRV.getAdapter();
		return adapter;
	}
	@Override
	protected void onClickedTitleBarLeftButton() {
		if(priviosPage == 0) {
			BroadcastUtils.onBroadcast().setAction("hide.side.menu").broadcast(getContext());
		} else if (priviosPage == 1) {
			BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
		}
	}
	@Override
	protected void onClickedTitleBarRightButton() {
		BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
	}
	@Override
	protected void onClickedOthersImp(int id) {
		switch(id) {
		case R.id.qos_all_control_button:
			// Sends the inverted state. The local flag changes only in onSuccess, so a failed
			// request leaves the switch as it was.
			SwitchQosCommand command = new SwitchQosCommand();
			command.setEnable(!qosEnable);
			EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
			startSetting();
			OkHttpManager.getInstance().configure(command, new OkHttpListener() {

				@Override
				public void onSuccess(String returnData) {
					qosEnable = !qosEnable;
					updateView();
					// When the feature has just been turned on, the device list is fetched again.
					if(qosEnable) getConfiguration();
					EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
					// The setting flag is cleared by a timer here, but right away on failure.
					startResetSettingFalseTimer();
				}

				@Override
				public void onFailure(OkHttpException failuireEvent) {
					EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
					setSettingEnd();
				}

				@Override
				public void onMasterDisconnected() {
				}

				@Override
				public void onSlaveDisconnected() {
				}
			});
			break;
		case R.id.qos_priority_add:
			// Opens the next page with page.key 301 rather than adding a device in place.
			BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").
						putExtra("page.key", 301).
						broadcast(getContext());
			break;
		default:break;
		}
	}
	@Override
	public void onRemoveTopBarChanger() {
	}
	/**
	 * Fetches the list once. A reply that fails to parse or has no device list changes nothing,
	 * and the waiting overlay is hidden in every case. A good reply is also stored in the
	 * DeviceInformation singleton.
	 */
	@Override
	public void getConfiguration() {
		ConstantClass.printForLog(getClass(),"Qos getConfiguration!!!!");
		EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
		OkHttpManager.getInstance().configure(new GetQosDevicesCommand(), new OkHttpListener() {
			@Override
			public void onSuccess(String returnData) {
				QosListData qosListData = JsonHelper.parseJson(returnData, QosListData.class);
				if(qosListData != null && qosListData.getDeviceList() != null) {
					DeviceInformation.getInstance().setQosData(qosListData);
					updateData(qosListData);
					updateView();
				}
				EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
			}
			@Override
			public void onFailure(OkHttpException failuireEvent) {
				EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
			}
			@Override
			public void onMasterDisconnected() {
			}
			@Override
			public void onSlaveDisconnected() {
			}
		});
	}
	private static class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

		/**
		 * Holds the page so it can reach its list, its adapter and its helper methods.
		 */
		private final QosPage instance;

		ItemTouchHelperCallback(QosPage reference) {
            WeakReference<QosPage> mWR = new WeakReference<>(reference);
			instance = mWR.get();
		}
		@Override
		public boolean isLongPressDragEnabled() {
			return true;
		}
		@Override
		public boolean isItemViewSwipeEnabled() {
			return true;
		}
		/**
		 * Only view type 2 rows (device rows; onSwiped treats them the same way) can move, and
		 * only up or down. Header rows get no movement flags.
		 */
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int Flag = 0;
			if(viewHolder.getItemViewType() == 2)
				Flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			return makeMovementFlags(Flag, 0);
		}
		/**
		 * onMove sets this to false when it refuses a move. While it is false, a new selection
		 * does not update dragDevice or the drag state; a release sets it back to true.
		 */
		private boolean moveAble = true;
		private boolean isDragState = false;
		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			super.onSelectedChanged(viewHolder, actionState);
			if (viewHolder != null) {
				// DragDevice is selected, pick up the selected device
				if(moveAble) {
					isDragState = ItemTouchHelper.ACTION_STATE_DRAG == actionState;
					instance.setDragDevice(viewHolder.getAdapterPosition());
				}

			} else {
				// DragDevice is released from selection
				moveAble = true;
				// notifyDataSetChanged throws IllegalStateException while the RecyclerView is
				// computing layout, so the refresh is skipped in that case.
				if (isDragState && actionState == ItemTouchHelper.ACTION_STATE_IDLE && !instance.priorityRV.isComputingLayout()) {
					isDragState = false;
					try {
						instance.getAdapter().notifyDataSetChanged();
						instance.checkDevicePriorityChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			// move item
			int fromPosition = viewHolder.getAdapterPosition();
			int toPosition = target.getAdapterPosition();

			// A header target means the row would cross a header. The ultra header is never
			// crossable, and the high header is crossable only while the group being entered has
			// fewer than 5 devices.
			int viewType = target.getItemViewType();
			moveAble = true;

			if(viewType == 1) {
				moveAble = false;
				BasePriorityDataSet item = BaseAdapterHelper.getListItem(instance.list, toPosition);
				if(item != null && item.getName().equals("High Priority")) {
					int targetPosition = 0;
					int diff = toPosition - fromPosition;
					targetPosition = toPosition - 1;
					// Moving up, toPosition - 1 is the number of ultra devices, because the ultra
					// header sits at 0. Moving down, size - 1 - toPosition is the number of high
					// devices. Example: size 8 with the header at 4 and a drag from 3 to 4 gives 6
					// - 3 = 3, so the move is allowed.
					if(diff > 0) targetPosition = (instance.list.size() - 2) - targetPosition;
					moveAble = targetPosition < 5;
				}
			}
			if(moveAble ) {
				instance.onItemMove(fromPosition, toPosition);
			}

			// Returning false tells ItemTouchHelper that no move happened, so the row stays put.
			return moveAble;
		}
		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			// Only device rows are removed; a header row is never sent for deletion.
			if(viewHolder != null)
				if(viewHolder.getItemViewType() == 2)
					instance.removeDevice(viewHolder.getAdapterPosition());
		}
	}
	private void setDragDevice(int adapterPosition) {
		// The cast assumes the selected row is a device row, which getMovementFlags ensures for
		// drags.
		dragDevice = (BodyPriorityDataSet) list.get(adapterPosition);
	}
	/**
	 * Swaps in the page list under its lock, then in the adapter collection, and notifies a move
	 * so the animation follows the finger. If the adapter is missing, only the page list is
	 * swapped.
	 */
	private void onItemMove(int fromPosition, int toPosition) {
		PriorityAdapter adapter = null;
		synchronized (list) {
			// move item
			Collections.swap(list, fromPosition, toPosition);
		}
		try {
			adapter = getAdapter();
			if (adapter == null) return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Collections.swap((List) adapter.getCollection(), fromPosition, toPosition);
		adapter.notifyItemMoved(fromPosition, toPosition);
	}
	/**
	 * Compares the stored priority with the side of the high header the row now sits on. Example:
	 * with the header at 3, a priority 0 device found at 4 is sent as priority 1. A device still
	 * inside its own group sends nothing.
	 */
	private void checkDevicePriorityChanged() {
		if(dragDevice != null) {
			final int targetPriority = dragDevice.getPriority();
			final int currentHighIndex = getHighPriorityHeaderIndex();
			final int currentIndex = getDeviceIndex(dragDevice);
			ConstantClass.printForLog(getClass(), "checkDevicePriorityChanged currentHighIndex="+currentHighIndex+",currentIndex="+currentIndex);
			if(currentIndex > -1) {
				int setPriority = -1;

				if(targetPriority== 0 && currentIndex > currentHighIndex) {// from ultra to high
					setPriority = 1;// high
				} else if(targetPriority == 1 && currentIndex < currentHighIndex) {// from high to ultra
					setPriority = 0;// ultra
				}
				if(setPriority != -1) {
					QosSelectedData qosSelectedData = new QosSelectedData(dragDevice.getDeviceType(), dragDevice.getName(), dragDevice.getMac(), 0);
					qosSelectedData.setPriority(setPriority);
					setQosDevice(qosSelectedData, false);
				}
			}
		}
	}
	/**
	 * Matches MACs ignoring case. The index counts header rows too, so it lines up with adapter
	 * positions. Returns -1 if the device is not found.
	 */
	private int getDeviceIndex(BodyPriorityDataSet dragItem) {
		synchronized (list) {
			int index = 0;
			for (BasePriorityDataSet dataSet : list) {
				if (dataSet instanceof BodyPriorityDataSet) {
					if (dataSet.getMac().equalsIgnoreCase(dragItem.getMac())) {
						return index;
					}
				}
				index++;
			}
			return -1;
		}
	}
	public void removeDevice(int adapterPosition) {
		if(BaseAdapterHelper.checkIsLegalIndex(list, adapterPosition)) {
			BasePriorityDataSet dataSet = list.get(adapterPosition);
			// The cast assumes a device row at this position.
			int targetPriority = ((BodyPriorityDataSet)dataSet).getPriority();
			DeleteQosCommand command = new DeleteQosCommand();
			command.setName(dataSet.getName());
			command.setMac(dataSet.getMac());
			EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
			startSetting();
			OkHttpManager.getInstance().configure(command, new OkHttpListener(){
			
				@Override
				public void onSuccess(String returnData) {
					post(new Runnable() {
						@Override
						public void run() {
							try {
								// Called only so that a missing adapter throws and skips the
								// removal.
								getAdapter();
								// Removes by the position taken before the request, on the UI
								// thread.
								list.remove(adapterPosition);
								if(targetPriority == 0) {
									ultraCount--;
								} else if(targetPriority == 1) {
									highCount --;
								}
								sortList();
								updateView();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs even when the removal failed, so the setting flag is always
							// cleared.
							startResetSettingFalseTimer();
						}
					});
					// Hidden right after posting, which can happen before the runnable has run.
					EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
				}
				@Override
				public void onFailure(OkHttpException failuireEvent) {
					EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
					setSettingEnd();
				}
				@Override
				public void onMasterDisconnected() {
				}
				@Override
				public void onSlaveDisconnected() {
				}
			});
		}
	}
	/**
	 * Shared by new additions (add true) and drag moves (add false), so the same limits apply to
	 * both. Ultra is allowed while the high header index is at most 6, that is, at most 5 ultra
	 * devices already present; high is allowed while the list holds fewer than 12 entries.
	 */
	public void setQosDevice(final QosSelectedData dataSet, final boolean add) {
		final int highHeaderIndex = getHighPriorityHeaderIndex();
		ConstantClass.printForLog(getClass(), "ultraCount = "+ultraCount+",highCount = "+highCount+",highHeaderIndex="+highHeaderIndex+",Priority"+dataSet.getPriority());
		if(dataSet.getPriority() == 0 && highHeaderIndex <= 6) setQosCommand(dataSet, highHeaderIndex, add);
		else if(dataSet.getPriority() == 1 && list.size() < 12) setQosCommand(dataSet, list.size(), add);
		else Toast.makeText(getContext(), "Can't add new device, reached max size", Toast.LENGTH_LONG).show();
	}
	private void setQosCommand(final QosSelectedData dataSet, final int highHeaderIndex, final boolean add) {
		SetQosCommand command = new SetQosCommand();
		// A device type of -1 is sent as 6.
		command.setType((dataSet.getDeviceType()!=-1)? dataSet.getDeviceType() : 6);
		command.setMAC(EasyUtils.removeColonSign(dataSet.getMAC()));
		command.setName(dataSet.getName());
		command.setPriority(dataSet.getPriority());
		EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
		startSetting();
		OkHttpManager.getInstance().configure(command, new OkHttpListener(){
		
			@Override
			public void onSuccess(String returnData) {
					if(add) {
					synchronized (list) {
					// For ultra requests the index is the high header position, so the row goes at
					// the end of the ultra group. High requests pass list.size(), which fails this
					// test and appends instead.
					if(highHeaderIndex < list.size()) {// add to ultra
						// New rows get connection status 0 for ultra and 1 for high, which only
						// affects where sortList places them.
						list.add(highHeaderIndex, new BodyPriorityDataSet(dataSet.getName(), dataSet.getMAC(), dataSet.getPriority(), dataSet.getDeviceType(), 0));
						ultraCount++;
					} else {// add to high
						list.add(new BodyPriorityDataSet(dataSet.getName(), dataSet.getMAC(), dataSet.getPriority(), dataSet.getDeviceType(), 1));
						highCount++;
					}
					}
					checkAddLayoutVisibility();
				} else {
					// A move shifts one device between the groups, so one counter goes up and the
					// other goes down.
					if(dataSet.getPriority() == 0) {
						ultraCount++;
						highCount--;
					} else {
						ultraCount--;
						highCount++;
					}
					// dragDevice must be non-null here; it was set when the drag began.
					dragDevice.setPriority(dataSet.getPriority());
					setPriorityRV(dataSet);
				}
				sortList();
				// The reply comes on the request's thread; the adapter changes on the UI thread.
				post(() -> {
					try {
						getAdapter().updateListWithNotify(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
				EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
				setSettingEnd();
			}
			@Override
			public void onFailure(OkHttpException failuireEvent) {
				EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());

				setSettingEnd();
			}
			@Override
			public void onMasterDisconnected() {
			}
			@Override
			public void onSlaveDisconnected() {
			}
		});
	}
	/**
	 * Matches MACs exactly, including case, unlike getDeviceIndex.
	 */
	private void setPriorityRV(QosSelectedData device) {
		synchronized (list) {
			for (BasePriorityDataSet dataSet : list) {
				if (dataSet instanceof BodyPriorityDataSet &&
						((BodyPriorityDataSet) dataSet).getMac().equals(device.getMAC())) {
					((BodyPriorityDataSet) dataSet).setPriority(device.getPriority());
				}
			}
		}
	}
	/**
	 * Returns 1 when no high header is found, the slot just after the ultra header. This method
	 * reads the list without locking it.
	 */
	private int getHighPriorityHeaderIndex() {
		int index = list.size();
		for(int i = 0;i < index;i++) {
			if(list.get(i).getName().equals("High Priority")) return i;
		}
		return 1;
	}
	@Override
	public void startScanner() {
		// Polls with the same command as getConfiguration, with a 10000L interval.
		TimerUp.getInstance().setScannerListener(new GetQosDevicesCommand(), this, 10000L);
	}
	@Override
	public void onScan(String returnData, Class ClassName) {
		if(ClassName.equals(GetQosDevicesCommand.class)) {
			QosListData qosListData = JsonHelper.parseJson(returnData, QosListData.class);
			if(qosListData != null && qosListData.getDeviceList() != null) {
				// While a command is in flight, a poll is dropped so it cannot undo the local
				// change.
				if(!getIsSetting()) {// skip while a setting is in progress
					updateData(qosListData);
					updateView();
				}
			}
		}
		// super.onScan is called for every reply, whether it was used here or not.
		super.onScan(returnData, ClassName);
	}
	/**
	 * Static, so these return the counts from whichever page instance wrote last.
	 */
	public static int getUltraCount() {
		return ultraCount;
	}
	public static int getHighCount() {
		return highCount;
	}

	@Override
	public void onGlobalLayout() {
		// Stores the window Y of label_img in LabelY. If that view is missing, LabelY is set to 0.
		if(this.getVisibility() == VISIBLE){
			int[] loc = new int[]{0 , 0};
			View view = findViewById(R.id.label_img);
			if(view != null) {
				view.getLocationInWindow(loc);

			}
			LabelY = loc[1];
		}
	}
}
