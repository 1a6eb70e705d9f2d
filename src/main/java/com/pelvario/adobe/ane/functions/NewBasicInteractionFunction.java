/*
 * Registers a basic interaction with the native SDK from six ActionScript arguments. These are the
 * interaction type, object type, goal type, lifetime, concurrent-OK count and concurrent-KO count.
 * An empty object type is turned into null. A value of -1 in the integer arguments marks them as
 * not given, and this selects which newBasicInteraction overload is called. The response name is
 * returned as a string, or null after any caught exception is logged.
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

public class NewBasicInteractionFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) Log.d(LOG_TAG, "- NewBasicInteraction -");
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp;
				
		try {
			int numArgs = 6;
			if(args.length != numArgs){
				throw new IllegalArgumentException("NewBasicInteraction: The length of the Args array is not "+numArgs+". It's actually: "+args.length);
			}
			
			String interaction_t = args[0].getAsString();
			String object_type = args[1].getAsString();
			String goal_type = args[2].getAsString();
			Integer lifetime = args[3].getAsInt();
			Integer n_concurrent_oks = args[4].getAsInt();
			Integer n_concurrent_kos = args[5].getAsInt();

		
			//Object_type Check
			if("".equals(object_type)) object_type = null;
						
			//Call with different parameters depending on Integer params
			if(lifetime.equals(-1) && n_concurrent_oks.equals(-1) && n_concurrent_kos.equals(-1)){
				// All three integers are -1: for example, -1, -1, -1 uses only the three type
				// arguments.
				resp = pelvario.newBasicInteraction(interaction_t, object_type, goal_type);
			}
			else if(n_concurrent_oks.equals(-1) && n_concurrent_kos.equals(-1)){
				// Both counts are -1 and lifetime is not; for example, lifetime 30 with counts -1
				// and -1 uses the lifetime overload.
				resp = pelvario.newBasicInteraction(interaction_t, object_type, goal_type, lifetime);
			}
			else if(lifetime.equals(-1)){
				// Lifetime is -1 and at least one count is not; for example, -1, 3, 2 passes both
				// counts.
				resp = pelvario.newBasicInteraction(interaction_t, object_type, goal_type, n_concurrent_oks, n_concurrent_kos);
			}
			else{
				// Every other combination, for example 30, 3, 2, passes all six values, including
				// any single count still at -1.
				resp = pelvario.newBasicInteraction(interaction_t, object_type, goal_type, lifetime, n_concurrent_oks, n_concurrent_kos);
			}
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) Log.i(LOG_TAG, "- NewBasicInteraction successful -");				
			}
			else{
				// A non-Valid response is logged at error level even when debug logging is off,
				// and it is still returned to the caller.
				Log.e(LOG_TAG, "- NewBasicInteraction failed: "+resp.toString()+" -");				
			}		
		
			//always return something to confirm the call has been made.
			return FREObject.newObject(resp.toString());
				
		}
		catch (FREWrongThreadException frewte){
			Log.e(LOG_TAG, "NewBasicInteraction failed. FREWrongThreadException: " + frewte.getMessage());		
		}
		catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "NewBasicInteraction failed. FREInvalidObjectException: " + freioe.getMessage());
		}
		catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "NewBasicInteraction failed. FRETypeMismatchException: " + fretme.getMessage());			
		}
		catch (Exception e){
			Log.e(LOG_TAG, "NewBasicInteraction failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		return null;
	}

}
