package com.pelvario.adobe.ane.functions;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.PelvarioSDK;
import com.pelvario.android.sdk.constants.Conf;

/**
 * Bridges the AIR call that starts the play time of the gameplay. It takes no arguments and returns
 * the SDK response name, or null on failure.
 */
public class StartPlayingFunction implements FREFunction {
	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) Log.d(LOG_TAG, "- StartPlaying -");

		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		FREObject result = null;

		try {
			if(args.length != 0){
				throw new IllegalArgumentException("The length of the Args array is not 0. It's actually: "+args.length);
			}

			// The timer starts even without a gameplay, so "GameplayNotCreated" can come back
			// while timing has begun.
			PelvarioResponse resp = pelvario.startPlaying();
			if(Conf.D) Log.i(LOG_TAG, "- StartPlaying successfully called -");

			//Converting String value to FRE
			result = FREObject.newObject(resp.toString());

		}
		catch (Exception e){
			// Any failure, including a non-empty argument array, is logged and ends in null.
			Log.e(LOG_TAG, "StartPlaying failed. Exception " + e.getClass().getName() + ": " + e.getMessage());
		}

		return result; // it may be null
	}

}
