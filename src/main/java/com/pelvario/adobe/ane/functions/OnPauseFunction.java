/*
 * Tells the native SDK that the app is pausing, when called from ActionScript with no arguments.
 * The method has no SDK response to read, so it returns the name of PelvarioResponse.Valid once
 * onPausePelvario completes. Any exception, including extra arguments, is logged and yields null.
 */
package com.pelvario.adobe.ane.functions;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.PelvarioSDK;
import com.pelvario.android.sdk.constants.Conf;

public class OnPauseFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) Log.d(LOG_TAG, "- OnPausePelvario -");
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		FREObject result = null;

				
		try {
			if(args.length != 0){
				throw new IllegalArgumentException("OnPausePelvario: The length of the Args array is not 0. It's actually: "+args.length);
			}
						
			// The SDK call returns nothing here, so success is taken to mean that it did not
			// throw.
			pelvario.onPausePelvario();
			resp = PelvarioResponse.Valid;
			
			if(Conf.D) Log.i(LOG_TAG, "- OnPausePelvario successful -");
			
			// The result is assigned inside the try, so result stays null when an exception is
			// caught before this line.
			result = FREObject.newObject(resp.toString());

		}

		catch (Exception e){
			Log.e(LOG_TAG, "OnPausePelvario failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		return result; // it may be null
	}
	

}
