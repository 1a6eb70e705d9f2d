/*
 * Bridges an ActionScript call into the native SDK. The single argument is a JSON string,
 * DynamicFieldParser turns it into a DynamicField, and the SDK instance for the application
 * context registers it. The SDK's response goes back in string form, while any caught failure is
 * logged and yields null instead.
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
import com.pelvario.adobe.ane.DynamicFieldParser;
import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.PelvarioSDK;
import com.pelvario.android.sdk.constants.Conf;
import com.pelvario.android.sdk.dynamicfields.DynamicField;

public class AddDynamicFieldFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddDynamicField -"); }
		
		// The activity and SDK lookups sit outside the try block, so an exception here leaves call
		// without being logged or turned into null.
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			// A wrong count is thrown as IllegalArgumentException, which only the final generic
			// catch handles, so the caller sees null.
			if(args.length!=1){
				throw new IllegalArgumentException("AddDynamicField: The length of the Args array is not 1." +
						" It's actually: "+args.length);
			}
			
			String dynamic_field_json = args[0].getAsString();
			// Anything the parser throws also ends in the generic catch, so no field is added and
			// null is returned.
			DynamicField dynamic_field = DynamicFieldParser.parseDynamicField(dynamic_field_json);
			resp = pelvario.addDynamicField(dynamic_field);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) { Log.i(LOG_TAG, "- AddDynamicField successful -"); }
			} else {
				Log.e(LOG_TAG, "- AddDynamicField failed: "+resp.toString()+" -");
			}
				
			return FREObject.newObject(resp.toString());
		
		} catch (FREWrongThreadException frewte) {
			Log.e(LOG_TAG, "AddDynamicField failed. FREWrongThreadException: "+frewte.getMessage());
		} catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddDynamicField failed. FREInvalidObjectException: "+freioe.getMessage());
		} catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddDynamicField failed. FRETypeMismatchException: "+fretme.getMessage());
		} catch (Exception e){
			Log.e(LOG_TAG, "AddDynamicField failed. Exception "
					+e.getClass().getName()+": "+e.getMessage());
		}
		return null;
	}
}
