/*
 * Starts a gameplay through the native SDK, optionally for one subcontent UUID passed from
 * ActionScript. It records the calling FRE context in the shared static
 * PelvarioExtensionContext.appContext. It then picks the SDK overload by argument count and
 * returns the response name as a string. Failures are logged by exception type, and the method
 * then returns null.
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

public class CreateGameplayFunction implements FREFunction {
	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PelvarioExtensionContext.appContext = context;
		if(Conf.D) Log.d(LOG_TAG, "- CreateGameplay -");
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp;
				
		try {
			// Zero or one argument is accepted; two or more throw into the generic catch.
			if(args.length > 1){
				throw new IllegalArgumentException("The length of the Args array is not between 0 and 1. It's actually: "+args.length);
			}
			
			//subcontent_uuid Check
			if(args.length == 0){
				// With no argument, the parameterless createGameplay overload is used.
				resp = pelvario.createGameplay();
			}
			else{
				// With one argument, it is read as a string and passed as the subcontent UUID; a
				// non-string value raises FRETypeMismatchException, which the matching catch logs.
				String subcontent_uuid = args[0].getAsString();		
				resp = pelvario.createGameplay(subcontent_uuid);						
			}

			// This logs whatever the response was, so a refused creation still shows as
			// "successfully called".
			if(Conf.D) Log.i(LOG_TAG, "- CreateGameplay successfully called -");

			//Converting String value to FRE
			return FREObject.newObject(resp.toString());
						
		}
		catch (FREWrongThreadException frewte){
			Log.e(LOG_TAG, "CreateGameplay failed. FREWrongThreadException: " + frewte.getMessage());		
		}
		catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "CreateGameplay failed. FREInvalidObjectException: " + freioe.getMessage());
		}
		catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "CreateGameplay failed. FRETypeMismatchException: " + fretme.getMessage());			
		}
		catch (Exception e){
			Log.e(LOG_TAG, "CreateGameplay failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		return null;
	}
	

}
