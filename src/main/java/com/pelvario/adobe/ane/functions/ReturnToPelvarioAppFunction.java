/*
 * Asks the native SDK to switch back to its host app, using the current activity from the FRE
 * context. It takes no arguments. A true result from returnToPelvarioApp is reported as the name
 * of PelvarioResponse.Valid, and a false result as the name of PelvarioResponse.EmptyField. A
 * caught exception is logged and gives null.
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

public class ReturnToPelvarioAppFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) Log.d(LOG_TAG, "- ReturnToPelvarioApp -");
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		Boolean returned;
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		FREObject result = null;
				
		try {
			if(args.length != 0){
				throw new IllegalArgumentException("ReturnToPelvarioApp: The length of the Args array is not 0. It's actually: "+args.length);
			}

			// This passes the activity itself, not the application context obtained above, because
			// the SDK method takes the activity.
			returned = pelvario.returnToPelvarioApp(context.getActivity());
			if(returned){
				if(Conf.D) Log.i(LOG_TAG, "- ReturnToPelvarioApp successful -");
				resp = PelvarioResponse.Valid;
			}
			else{
				// On false, resp keeps its initial EmptyField, so the caller receives that name
				// instead of null.
				Log.e(LOG_TAG, "- ReturnToPelvarioApp failed -");
			}
			
			//Converting String value to FRE
			result = FREObject.newObject(resp.toString());
						
		}
		catch (Exception e){
			Log.e(LOG_TAG, "ReturnToPelvarioApp failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		return result; // it may be null
	}
	

}
