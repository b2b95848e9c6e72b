/*
 * Handles connectivity-change broadcasts: for each one it stores the fresh state from NetUtil in a
 * static field on DSApplication, then calls every handler in the static mListeners list in
 * insertion order.
 */
package com.zenratro.school.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratro.school.DSApplication;

import java.util.ArrayList;

/**
 * 
 * Describe:网络状态变化广播，通知注册的界面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();
	private static final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, so neither the stored state nor the listeners change for
		// them.
		if (NET_CHANGE_ACTION.equals(intent.getAction())) {
			DSApplication.mNetWorkState = NetUtil.getNetworkState(context);
			for (netEventHandler handler : mListeners) {
				handler.onNetChange();
			}
		}
	}

	public interface netEventHandler {
		void onNetChange();
	}
}
