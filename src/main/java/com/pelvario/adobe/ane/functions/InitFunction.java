/*
 * Configures the native SDK from six ActionScript arguments: API user, API key, device width,
 * device height, server and a debug flag. Among these functions it is the only one that obtains
 * the SDK with a server and debug flag. It sets the developer credentials and device size, and
 * registers the handler held in the shared static PelvarioExtensionContext.handler. It returns the
 * name of PelvarioResponse.Valid when every step completes, and null after logging any exception.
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

public class InitFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) Log.d(LOG_TAG, "- Initial setup -");
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario;
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			int numArgs = 6;
			if(args.length != numArgs){
				// A wrong count is thrown so that it goes through the same logging-and-null path
				// as the other failures.
				throw new IllegalArgumentException("The length of the Args array is not "+numArgs+". It's actually: "+args.length);
			}
			
			String api_user = args[0].getAsString();
			String api_key = args[1].getAsString();
			int w_dev = args[2].getAsInt();
			int h_dev = args[3].getAsInt();
			String server = args[4].getAsString();
			Boolean debug = args[5].getAsBool();
			
			
			// The server and debug flag reach the SDK only here; the other functions call the
			// single-argument getPelvarioSDK.
			pelvario = PelvarioSDK.getPelvarioSDK(appContext, server, debug);
			pelvario.setDeveloperCredentials(api_user, api_key);
			pelvario.setDeviceInfo(w_dev, h_dev);			
			// The shared handler is passed as it currently is; whatever
			// PelvarioExtensionContext.handler holds at this moment is what the SDK receives.
			pelvario.setDeveloperHandler(PelvarioExtensionContext.handler);
			

			// Valid is set locally, not returned by the SDK: reaching this line only means that
			// none of the setter calls above threw.
			resp = PelvarioResponse.Valid;
			if(Conf.D) Log.i(LOG_TAG, "- Infanitum setup successful with server: "+server+"-");

			return FREObject.newObject(resp.toString());
				
		}
		catch (FREWrongThreadException frewte){
			Log.e(LOG_TAG, "Initial setup failed. FREWrongThreadException: " + frewte.getMessage());		
		}
		catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "Initial setup failed. FREInvalidObjectException: " + freioe.getMessage());
		}
		catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "Initial setup failed. FRETypeMismatchException: " + fretme.getMessage());			
		}
		catch (Exception e){
			Log.e(LOG_TAG, "Initial setup failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		return null;
	}

}
