package com.pelvario.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the reply of the Pelvario App: the UUID of its player, handed to the shared SDK.
 */
public class ReceivePlayer extends BroadcastReceiver {

	private static final String LOG_TAG = "PelvarioSDK";
	/**
	 * Key of the extra the sender must use for the UUID.
	 */
	public static final String PLAYER_UUID = "player_uuid";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when the extra is missing, and passed on unchanged.
		String player_uuid = intent.getStringExtra(PLAYER_UUID);
		Log.i(LOG_TAG, "Player received from the Pelvario App");
		PelvarioSDK.getPelvarioSDK(context).setPlayerUUID(player_uuid);
	}
}
