/*
 * Hosts the parental-control screens, starting from BarkPage, and routes navigation broadcasts to
 * the page stack kept by BaseFragment. registerBroadcastReceiver subscribes the receiver to the
 * shell's next, back and delete-page actions plus open.dialog. onReceive turns back into
 * previousPage and delete-page into removeHoverPage. The receiver is unregistered both in
 * unregisterBroadcastReceiver and in onDetach.
 */
package com.galrifen.menu.parental;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.galrifen.data.ConstantClass;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.parental.page.BarkPage;

import java.util.concurrent.atomic.AtomicBoolean;

import lib.broadcastreciver.BroadcastReceiverUtils;

public class ParentalFragment extends BaseFragment {

	private FragmentBroadcastReceiver receiver;
	private int removePosition;
    private AtomicBoolean dialogShowing = new AtomicBoolean();

	public static ParentalFragment newInstance() {
		ParentalFragment fragment = new ParentalFragment();
		return fragment;
    }

	public ParentalFragment() {
    }

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected String getFragmentName() {
		return "ParentalFragment";
	}

	@Override
	public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter filter) {
		// The receiver is kept so unregisterBroadcastReceiver and onDetach can remove the same
		// one. It is registered against the application context rather than the activity.
		this.receiver = receiver;
		filter.addAction("com.galrifen.mainframe.callback.action.next");
		filter.addAction("com.galrifen.mainframe.callback.action.back");
		filter.addAction("com.galrifen.mainframe.callback.delete.page");
		filter.addAction("open.dialog");
		BroadcastReceiverUtils
			.registerBroadcastReceiver(getApplicationContext(), receiver, filter);
	}

	@Override
	public void unregisterBroadcastReceiver() {
		BroadcastReceiverUtils
			.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
	}

	@Override
	public void onReceive(Intent intent) {
		String action = intent.getAction();
		ConstantClass.printForLog(getClass(), "onReceive action= " + action);
		// The next action only reads page.key and discards it, so it changes no page here. The
		// back branch logs the page that is current after previousPage has run.
		if (action.equals("com.galrifen.mainframe.callback.action.next")) {
			intent.getExtras().getInt("page.key");
		} else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
			previousPage();
			intent.getExtras();
			ConstantClass.printForLog(getClass(), "ACTION_PREVIOUS_PAGE= " + getCurrentView().getClass().getSimpleName());
		} else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
			removeHoverPage();
		}

	}

	@Override
	public View getConfigure() {
		((BarkPage) getCurrentView()).getConfiguration();
		return null;
	}

	@Override
	protected View getInitPage() {
		return new BarkPage(getApplicationContext());
	}


	@Override
	public void onDetach() {
		super.onDetach();
		BroadcastReceiverUtils
			.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
	}

}
