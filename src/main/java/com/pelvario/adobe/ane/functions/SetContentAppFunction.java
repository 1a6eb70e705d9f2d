/*
 * Passes a content-app UUID from ActionScript to the native SDK. Exactly one string argument is
 * required. The calling FRE context is stored in the shared static
 * PelvarioExtensionContext.appContext first, and the SDK's response to setContentAppUUID is then
 * returned as its name. Failures are logged by exception type: a wrong argument count, a
 * non-string argument or a call from a wrong thread. The method then returns null.
 */
package com.pelvario.adobe.ane.functions;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.pelvario.adobe.ane.PelvarioExtensionContext;
import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.PelvarioSDK;
import com.pelvario.android.sdk.constants.Conf;

public class SetContentAppFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PelvarioExtensionContext.appContext = context;
		if(Conf.D) Log.d(LOG_TAG, "- SetContentAppUUID -");

		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp;		

		try {
			// Zero or two arguments are rejected here and reported through the generic catch.
			if(args.length != 1){
				throw new IllegalArgumentException("The length of the Args array is not 1. It's actually: "+args.length);
			}

			String contentapp_uuid = args[0].getAsString();
			// The SDK's own response is returned unchanged, so a rejected UUID reaches the caller
			// as that response's name, not as null.
			resp = pelvario.setContentAppUUID(contentapp_uuid);

			// This logs on every response, including rejections, because resp is not checked here.
			if(Conf.D) Log.i(LOG_TAG, "- SetContentAppUUID successfully called -");

			//Converting String value to FRE
			return FREObject.newObject(resp.toString());	

		}
		catch (FREWrongThreadException frewte){
			Log.e(LOG_TAG, "SetContentAppUUID failed. FREWrongThreadException: " + frewte.getMessage());		
		}
		catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "SetContentAppUUID failed. FREInvalidObjectException: " + freioe.getMessage());
		}
		catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "SetContentAppUUID failed. FRETypeMismatchException: " + fretme.getMessage());			
		}
		catch (Exception e){
			Log.e(LOG_TAG, "SetContentAppUUID failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		// Reached only after one of the catches has logged the failure, so a null here always has
		// a matching log line.
		return null;
	}

}
