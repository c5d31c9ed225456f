/*
 * Hosts a SupportPage web page inside the BaseFragment frame and talks to the main frame through
 * broadcasts. getInitPage builds the page. registerBroadcastReceiver listens for three main-frame
 * actions, and onReceive reacts to them. setURL picks which document the page loads and sets the
 * matching title. getInitPage must run before setURL, because setURL dereferences the page. The
 * receiver is registered on the application context and is unregistered again in onDetach.
 */
package com.galrifen.menu.suppport;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.suppport.page.SupportPage;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.utils.BroadcastUtils;

public class SupportFragment extends BaseFragment {

    private SupportPage support;

    private FragmentBroadcastReceiver receiver;

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    protected String getFragmentName() {
        return "WebViewFragment";
    }

    /**
     * Adds the three main-frame actions to the caller's filter and registers on the application
     * context. The receiver is kept so that unregisterBroadcastReceiver and onDetach remove it.
     */
    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter intentFilter) {
        this.receiver = receiver;
        intentFilter.addAction("com.galrifen.mainframe.callback.action.next");
        intentFilter.addAction("com.galrifen.mainframe.callback.action.back");
        intentFilter.addAction("com.galrifen.mainframe.callback.delete.page");
        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), receiver, intentFilter);
    }

    @Override
    public void unregisterBroadcastReceiver() {
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }

    @Override
    public void onReceive(Intent intent) {
        // Only the three actions added in registerBroadcastReceiver are expected here. Any other
        // action matches no case and has no effect.
        String action = intent.getAction();
        Log.e("123", "SupportFragment action=" + action);
        switch (action) {
            case "com.galrifen.mainframe.callback.action.next":
                intent.getExtras().getInt("page.key");
                break;
            case "com.galrifen.mainframe.callback.action.back":
                // Back is not handled locally. The fragment sends the system.page action with
                // page.key 4 to the main frame. The page's own back control, created with from -1,
                // sends the action.back that arrives here.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.system.page")
                        .putExtra("page.key", 4)
                        .broadcast(getContext());
                break;
            case "com.galrifen.mainframe.callback.delete.page":
                // The delete.page action removes the hover page through the BaseFragment method.
                removeHoverPage();
                break;
        }
    }

    private static String URL;

    public void setURL(SupportPage.webURL url) {
        // support is null until getInitPage has run, so this must be called after the page is
        // built. The page chooses the address. Here only the title follows: support leaves the
        // title that was set before.
        support.setURL(url, getApplicationContext());
        switch (url) {
            case policy:
                setTitleText(getString(R.string.privacy_and_policy));
                break;
            case term:
                setTitleText(getString(R.string.terms_conditions));
                break;
            default:
                break;
        }
        ConstantClass.printForLog(getClass(), "setURL=" + url);
    }

    @Override
    public View getConfigure() {
        return null;
    }

    @Override
    protected View getInitPage() {
        // from is -1, not 0, so the page's back control broadcasts action.back. onReceive above
        // turns that into the system.page broadcast.
        support = new SupportPage(getApplicationContext(), -1);
        return support;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Covers a detach that happens without an earlier unregisterBroadcastReceiver call, so the
        // application-context registration does not outlive the fragment.
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }
}
