/*
 * Runs the Wi-Fi settings screen as a stack of pages, starting with WiFiPage. Pages talk to it
 * through broadcasts, which it turns into page pushes, back steps, a QR code hover page or message
 * dialogs. The receiver it is given at registration is kept in a field so that it can be
 * unregistered later, both on request and when the fragment detaches. Several handlers cast the
 * current page to WiFiPage, so they rely on the back step having returned to that page.
 */
package com.galrifen.menu.wifi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.wifi.page.GuestPasswordPage;
import com.galrifen.menu.wifi.page.GuestSSIDPage;
import com.galrifen.menu.wifi.page.PassWordPage;
import com.galrifen.menu.wifi.page.QRCodePage;
import com.galrifen.menu.wifi.page.SSIDPage;
import com.galrifen.menu.wifi.page.WiFiPage;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.dialog.OwnYesNoDialog;
import com.galrifen.widget.dialog.OwnYesNoDialogListener;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.widget.dialog.FastDialogListener;

public class WifiFragment extends BaseFragment implements FastDialogListener{
	private String TAG = "WifiFragment";
	/**
	 * Set only in registerBroadcastReceiver; the two unregister paths pass this same object.
	 */
	private FragmentBroadcastReceiver receiver;
	

	public static WifiFragment newInstance() {
		return new WifiFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected String getFragmentName() {
		return "WiFiFragment";
	}
	
	@Override
	public void registerBroadcastReceiver(
			FragmentBroadcastReceiver receiver,
			IntentFilter intentFilter) {
		// Kept so that unregisterBroadcastReceiver and onDetach can remove the same receiver that
		// is registered below.
		this.receiver = receiver;
		intentFilter.addAction("com.galrifen.mainframe.callback.action.next");
		intentFilter.addAction("com.galrifen.mainframe.callback.action.back");
		intentFilter.addAction("com.galrifen.mainframe.callback.delete.page");
		intentFilter.addAction("com.galrifen.mainframe.callback.qrcode.page");
		intentFilter.addAction("open.dialog");
		BroadcastReceiverUtils.registerBroadcastReceiver(
				getApplicationContext(),
				receiver,
				intentFilter);
	}

	@Override
	public void unregisterBroadcastReceiver() {
		BroadcastReceiverUtils.unRegisterBroadcastReceiver(
				getApplicationContext(),
				receiver);
	}
	
	@Override
	public void onReceive(Intent intent) {
		String action = intent.getAction();
        // Each branch compares the action with a string that registerBroadcastReceiver added to
        // the filter; any other action falls through and does nothing.
        if (action.equals("com.galrifen.mainframe.callback.action.next")) {
        	// The page key picks the next page: 0 SSID, 1 password, 2 guest SSID, 3 guest
        	// password; any other value pushes nothing.
        	int pageId = intent.getExtras().getInt("page.key");
        	switch (pageId) {
			case 0:
				nextPage(new SSIDPage(getApplicationContext()));
				break;
			case 1:
				nextPage(new PassWordPage(getApplicationContext()));
				break;
			case 2:
				nextPage(new GuestSSIDPage(getApplicationContext()));
				break;
			case 3:
				nextPage(new GuestPasswordPage(getApplicationContext()));
				break;

			default:
				break;
			}
        } else if(action.equals("com.galrifen.mainframe.callback.action.back")){
        	previousPage();
        	// The check compares exact classes, so only a WiFiPage itself is refreshed, and
        	// findView reloads its views after the edit page closes.
        	if (getCurrentView().getClass() == WiFiPage.class){
        		((WiFiPage)getCurrentView()).findView();
        	}
        } else if(action.equals("com.galrifen.mainframe.callback.delete.page")){
        	removeHoverPage();
        } else if (action.equals("com.galrifen.mainframe.callback.qrcode.page")) {
        	// The QR page is built from the SSID and password currently held by the WiFiPage, so
        	// nothing is shown unless that page is on top.
        	if (getCurrentView().getClass() == WiFiPage.class){
        		WiFiPage wifi = (WiFiPage) getCurrentView();
        		addHoverPage(new QRCodePage(getApplicationContext(), wifi.getSSID(), wifi.getPassword()));
        	}
        } else if(action.equals("open.dialog")){
        	Bundle data = intent.getExtras();
        	if(data != null){
        		// A missing "ssid.dialog" value reads as 0, so it shows the same message as an
        		// empty SSID.
        		int diloagId = data.getInt("ssid.dialog", 0);
        		if(diloagId == 0){//empty
        			OwnMessageDialog dialog = new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.ssid_invalid_space), true, new OwnMessageDialog.OwnDialogMSGListener() {
						@Override
						public void done() {
							
						}
					});
        			dialog.show();
        		} else if(diloagId == 2){//error
        			OwnMessageDialog dialog = new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.ssid_invalid_character), true, new OwnMessageDialog.OwnDialogMSGListener() {
        				@Override
        				public void done() {
        					
        				}
        			});
        			dialog.show();
        		}else { //success
        			OwnMessageDialog dialog = new OwnMessageDialog(MainActivity.getMainActivity(), getString(R.string.ssid_success_set), false, new OwnMessageDialog.OwnDialogMSGListener() {
        				@Override
        				public void done() {
        					previousPage();
        		        	((WiFiPage)getCurrentView()).findView();
        				}
        			});
        			dialog.show();
        		}
        	} else {
        		// An "open.dialog" broadcast with no extras asks the user to confirm hiding the
        		// SSID, and the command is sent only on a yes.
        		new OwnYesNoDialog(MainActivity.getMainActivity(), MainActivity.getMainActivity().getString(R.string.hide_ssid_popup), true, new OwnYesNoDialogListener() {
					@Override
					public void isConfirmed(boolean flag) {
						if(flag){
        					((WiFiPage)getCurrentView()).setWiFiHideSSIDCommand();
        				}
					}
        		}).show();
        	}
        } 
	}

	@Override
	public View getConfigure() {
		((WiFiPage)getCurrentView()).getConfiguration();
		return null;
	}

	@Override
	protected View getInitPage() {
		return new WiFiPage(getApplicationContext());
	}
	
	@Override
	public void onDialogShow(String title, Dialog dialog) {
		
	}

	@Override
	public void onDialogButtonClick(String title, Dialog dialog, int button) {
		
		// Dialogs are told apart by their title text; a positive click with an unknown title does
		// nothing, and a negative click on any dialog just cancels it.
		switch (button) {
		case DialogInterface.BUTTON_POSITIVE:
			if(title.equals("SSID EMPTY")){
				dialog.cancel();
			} else if(title.equals("SSID CHANGED")){
				dialog.cancel();
				// The order matters: the dialog is cancelled, then the page is popped, and only
				// then is the WiFiPage that is now on top refreshed.
				previousPage();
            	((WiFiPage)getCurrentView()).findView();
        	}else if(title.equals("HIDE SSID")){
        		dialog.cancel();
				((WiFiPage)getCurrentView()).setWiFiHideSSIDCommand();
        	}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.cancel();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDialogItemClick(String title, Dialog dialog, String item,
			int which) {

	}
	
	@Override
	public void onDialogDismiss(String title) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
		BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
	}
}
