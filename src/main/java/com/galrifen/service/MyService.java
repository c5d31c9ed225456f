/*
 * Bound service that watches connectivity changes and republishes them. After a client binds, gets
 * the instance through loadBinder.getService and calls doInit, a receiver for connectivity
 * broadcasts is registered and a TokenListener is handed to OkHttpManager. Each broadcast queues a
 * QunXTask on the service's Timer. That task reclassifies the active network, updates
 * OkHttpManager's has-internet flag and passes the code to the GetConnectState callback if one is
 * set. onDestroy unregisters the receiver and then cancels the Timer.
 */
package com.galrifen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.galrifen.QuantumApplication;
import com.galrifen.data.ConstantClass;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.LastTokenTimeListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {

	private String Tag = "MyService";

	private Thread mWiFiThread;


	public void setOnGetConnectState(GetConnectState onGetConnectState) {
		this.onGetConnectState = onGetConnectState;
	}

	private GetConnectState onGetConnectState;

	private int wifiType = -1;
	private int currentType = -1;

	public void setHasInternet() {
		wifiType = getWifiType();
		currentType = wifiType;

		// Only code 0 counts as offline, so an unrecognised network type (3) is treated as
		// connected.
		boolean hasInternet = wifiType!=0;


		OkHttpManager.getInstance().setHasInternet(hasInternet);
	}

	/**
	 * Static and based on the application context, so it can be called without a service instance;
	 * a null active network and a type of -1 both map to 0.
	 */
	public static int getWifiType() {
		int mType;
		ConnectivityManager connManager = (ConnectivityManager) QuantumApplication.getQuantumContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		if (networkInfo == null) {
			mType = 0;   //没有网络
		} else {
			int nType = networkInfo.getType();
			if (nType == -1) {
				mType = 0;   //没有网络
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				mType = 2;   //手机网络
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				mType = 1;   //wifi
			} else {
				mType = 3; //未知网络
			}
		}
		ConstantClass.printForLog("MyService", "getWifiType mType="+mType);
		return mType;
	}

	public class loadBinder extends Binder {
		public MyService getService(){
			return MyService.this;
		}
	}
	public interface GetConnectState{
		void GetState( int wifiType);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new loadBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindReceiver();
		// The receiver is removed first so that no later broadcast schedules onto the cancelled
		// Timer, which would throw IllegalStateException.
		mTimer.cancel();
	}

	/**
	 * 取消注册广播接收者
	 */
	private void unbindReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, such as when doInit never ran; that case is ignored.
		try {
			unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	private final IBinder mBinder = new loadBinder();



	public void doInit() {
		init();
	}

	private void init() {
		if(tokenListener==null){
			tokenListener=new TokenListener(this);
		}

		OkHttpManager.getInstance().setTokenListener(tokenListener);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		registerReceiver(mReceiver,mFilter);	//注册网络变化广播

	}



	private TokenListener tokenListener;

	/**
	 * Holds the service only through a WeakReference, so handing this listener to the
	 * OkHttpManager singleton does not by itself keep the service reachable; onFire just records
	 * the latest time it is given.
	 */
	private static class TokenListener implements LastTokenTimeListener{
		private long lastTime=0;

		private final WeakReference<MyService> instance;

		public TokenListener(MyService instance) {
			this.instance=new WeakReference<MyService>(instance);
		}

		@Override
		public void onFire(long myTime) {
			lastTime=myTime;
		}

		}


	private final Timer mTimer = new Timer();

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The Date is the current moment, so the task runs at once, but on the Timer's own
			// thread rather than the main thread that delivers the broadcast; queued tasks run one
			// at a time in order.
			mTimer.schedule(new QunXTask(getApplicationContext()), new Date());
		}
	};

	class QunXTask extends TimerTask {
		private Context context;

		public QunXTask(Context c) {
			this.context = c;
		}

		@Override
		public void run() {
			setHasInternet();

			if(onGetConnectState != null) {

					// Invoked on the Timer thread, so a listener that touches views must switch
					// threads itself.
					onGetConnectState.GetState(wifiType);
					ConstantClass.printForLog(MyService.this.getClass(), "wifi state:" + wifiType);

			}
		}


	}

}
