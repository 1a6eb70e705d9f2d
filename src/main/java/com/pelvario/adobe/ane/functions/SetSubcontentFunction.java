/*
 * Bridges one AIR call to the SDK. It reads the single string argument, passes it to
 * setSubContentUUID on the SDK instance obtained for the activity's application context, and
 * returns the response's name as an FRE string. Every failure is logged and turned into a null
 * return, so AIR never receives a thrown exception from this call. That covers a wrong argument
 * count, an FRE exception while reading the argument, and any other exception.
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
import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.PelvarioSDK;
import com.pelvario.android.sdk.constants.Conf;

/**
 * Bridges the AIR call that sets the subcontent UUID. It takes exactly one string argument.
 */
public class SetSubcontentFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) Log.d(LOG_TAG, "- SetSubContentUUID -");

		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp;

		try {
			// This exception lands in the last catch block, so a call with zero or two arguments
			// logs the exception's class and message and returns null.
			if(args.length != 1){
				throw new IllegalArgumentException("The length of the Args array is not 1. It's actually: "+args.length);
			}

			String subcontent_uuid = args[0].getAsString();
			resp = pelvario.setSubContentUUID(subcontent_uuid);

			if(Conf.D) Log.i(LOG_TAG, "- SetSubContentUUID successfully called -");

			//Converting String value to FRE
			return FREObject.newObject(resp.toString());

		}
		catch (FREWrongThreadException frewte){
			Log.e(LOG_TAG, "SetSubContentUUID failed. FREWrongThreadException: " + frewte.getMessage());
		}
		catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "SetSubContentUUID failed. FREInvalidObjectException: " + freioe.getMessage());
		}
		catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "SetSubContentUUID failed. FRETypeMismatchException: " + fretme.getMessage());
		}
		catch (Exception e){
			// Catches whatever the FRE-specific blocks above did not, including the
			// IllegalArgumentException from the count check.
			Log.e(LOG_TAG, "SetSubContentUUID failed. Exception " + e.getClass().getName() + ": " + e.getMessage());
		}

		return null;
	}

}
