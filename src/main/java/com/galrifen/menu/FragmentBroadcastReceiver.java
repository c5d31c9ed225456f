/*
 * Broadcast receiver bound to one BaseFragment, which it reaches through getInstance. Waiting-page
 * broadcasts are unpacked into WaitingData and applied to the fragment's overlay. Every other
 * action is passed to the fragment's own onReceive.
 */
package com.galrifen.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrifen.data.ConstantClass;
import com.galrifen.widget.waitingpage.WaitingData;

import lib.broadcastreciver.BaseBroadcastReceiver;

public class FragmentBroadcastReceiver extends BaseBroadcastReceiver<BaseFragment> {

    public FragmentBroadcastReceiver(BaseFragment context) {
        super(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.galrifen.waiting.page")){
            Bundle data = intent.getExtras();
            // Broadcasts without extras, or without a parcel under the key, change nothing.
            if(data == null)
                return;
            WaitingData waitingData = (WaitingData) data.getParcelable("waiting.data.key");
            if(waitingData != null)
                ConstantClass.printForLog(getClass(), "waitingData visability ="+waitingData.getVisibility());
            if(waitingData != null)
                getInstance().setWaitingPageConfig(waitingData);
        }else{
            getInstance().onReceive(intent);
        }

    }
}
