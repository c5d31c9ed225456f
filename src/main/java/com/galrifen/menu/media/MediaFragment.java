/*
 * Hosts the media-sharing menu as a stack of pages that starts on MediaSharePage and reacts to
 * broadcasts sent by those pages. A "next" broadcast carries an int extra "page.key" that picks
 * the page to push. A "back" broadcast pops the stack and then asks the page now on top to re-read
 * its data. A "delete.page" broadcast removes the hover page. registerBroadcastReceiver must run
 * before unregisterBroadcastReceiver, because it stores the receiver instance that unregistering
 * later releases.
 */
package com.galrifen.menu.media;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.galrifen.MainActivity;
import com.galrifen.menu.BaseFragment;
import com.galrifen.menu.FragmentBroadcastReceiver;
import com.galrifen.menu.media.page.MediaSharePage;
import com.galrifen.menu.media.page.ServerNamePage;
import com.galrifen.menu.media.page.ServerPage;
import com.galrifen.menu.media.page.ServerPasswordPage;
import com.galrifen.menu.media.page.USBInfoPage;

import lib.broadcastreciver.BroadcastReceiverUtils;

public class MediaFragment extends BaseFragment {
    private static final String TAG = "MediaFragment";

    /**
     * MediaFragment receiver
     */
    private FragmentBroadcastReceiver receiver;

    public static MediaFragment newInstance() {
        MediaFragment mInstance = new MediaFragment();
        return mInstance;
    }

    private int removePosition;

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void registerBroadcastReceiver(FragmentBroadcastReceiver receiver, IntentFilter intentFilter) {
        this.receiver = receiver;
        // The caller's filter gains the actions onReceive compares against before the receiver is
        // registered through BroadcastReceiverUtils.
        intentFilter.addAction("com.galrifen.mainframe.callback.action.next");
        intentFilter.addAction("com.galrifen.mainframe.callback.action.back");
        intentFilter.addAction("save.reserve.device");
        intentFilter.addAction("com.galrifen.mainframe.callback.delete.page");
        BroadcastReceiverUtils.registerBroadcastReceiver(getApplicationContext(), receiver, intentFilter);
    }

    @Override
    public void unregisterBroadcastReceiver() {
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(getApplicationContext(), receiver);
    }

    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.galrifen.mainframe.callback.action.next")) {
            // Keys 1 and 2 open ServerPage for FTP (true) and Samba (false), and MediaSharePage
            // sends 1, 2 and 7. Keys 3 to 6 open the name and password editors with 1 for FTP and
            // 0 for Samba, so key 4 gives ServerPasswordPage(…, 1) and key 6 gives
            // ServerPasswordPage(…, 0). Any other key pushes nothing.
            switch (intent.getExtras().getInt("page.key")) {
                case 1: {
                    nextPage(new ServerPage(MainActivity.getMainActivity(), true));
                    break;
                }
                case 2: {
                    nextPage(new ServerPage(MainActivity.getMainActivity(), false));
                    break;
                }
                case 3: {
                    nextPage(new ServerNamePage(MainActivity.getMainActivity(), 1));
                    break;
                }
                case 4: {
                    nextPage(new ServerPasswordPage(MainActivity.getMainActivity(), 1));
                    break;
                }
                case 5: {
                    nextPage(new ServerNamePage(MainActivity.getMainActivity(), 0));
                    break;
                }
                case 6: {
                    nextPage(new ServerPasswordPage(MainActivity.getMainActivity(), 0));
                    break;
                }
                case 7: {
                    nextPage(new USBInfoPage(MainActivity.getMainActivity()));
                    break;
                }
            }
        } else if (action.equals("com.galrifen.mainframe.callback.action.back")) {
            // The pop comes first so that getCurrentView returns the page being revealed. The
            // check uses exact class equality, so only ServerPage and MediaSharePage are
            // refreshed. For example, returning to MediaSharePage re-queries the device and
            // redraws its switches.
            previousPage();
            if(getCurrentView().getClass() == ServerPage.class){
                ((ServerPage) getCurrentView()).updatetFtpInfo();
            }
            else if (getCurrentView().getClass() == MediaSharePage.class){
                ((MediaSharePage) getCurrentView()).getConfiguration();
            }
        } else if (action.equals("com.galrifen.mainframe.callback.delete.page")) {
            removeHoverPage();
        }
    }

    /**
     * Assumes the page on top is a MediaSharePage, because any other page makes the cast throw.
     * The refresh it starts finishes asynchronously, and the method itself returns null.
     */
    @Override
    public View getConfigure() {
        //用來更新Page相關資訊的
       ((MediaSharePage) getCurrentView()).getConfiguration();
        return null;
    }

    @Override
    protected View getInitPage() {
        // This is the first page of the stack. Its findView draws from the cached
        // DeviceInformation data, so it appears before any network reply.
        return new MediaSharePage(MainActivity.getMainActivity());
    }
}
