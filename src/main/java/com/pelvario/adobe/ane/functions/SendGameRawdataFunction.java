/*
 * Sends the collected game raw data through the native SDK, when called from ActionScript with no
 * arguments. It first stores the calling FRE context in the shared static
 * PelvarioExtensionContext.appContext. It returns the name of PelvarioResponse.Valid once
 * sendGameRawData returns without throwing. Otherwise the exception is logged and null is
 * returned.
 */
package com.pelvario.adobe.ane.functions;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvario.adobe.ane.PelvarioExtensionContext;
import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.PelvarioSDK;
import com.pelvario.android.sdk.constants.Conf;

public class SendGameRawdataFunction implements FREFunction {
	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// This is set before the argument check, so even a call with the wrong argument count
		// updates the shared context.
		PelvarioExtensionContext.appContext = context;
		if(Conf.D) Log.d(LOG_TAG, "- SendGameRawdata -");
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		FREObject result = null;
		
				
		try {
			if(args.length != 0){
				throw new IllegalArgumentException("The length of the Args array is not 0. It's actually: "+args.length);
			}

			// No response is read from this call; Valid below only records that it did not throw.
			pelvario.sendGameRawData();
			resp = PelvarioResponse.Valid;
			if(Conf.D) Log.i(LOG_TAG, "- SendGameRawdata successfully called -");

			//Converting String value to FRE
			result = FREObject.newObject(resp.toString());
		}
		catch (Exception e){
			Log.e(LOG_TAG, "SendGameRawdata failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		return result; // it may be null
	}
	

}
