/*
 * Builds a TappingGoal from the goal id, time limit, auto-evaluation flag, instructions and the id
 * of the element to tap, then registers it through the SDK instance of the application context.
 * The goal id and target element go to the constructor; time limit and instructions are optional,
 * and the flag is always set. The response's string form is returned, or null after any caught
 * failure is logged.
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
import com.pelvario.android.sdk.goals.TappingGoal;

public class AddTappingGoalFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddTappingGoal -"); }
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			if(args.length!=5){
				throw new IllegalArgumentException("AddTappingGoal: The length of the Args array is not 5." +
						" It's actually: "+args.length);
			}
			
			String goal_id = args[0].getAsString();
			Long time_limit = (long)args[1].getAsInt();
			Boolean auto_eval = args[2].getAsBool();
			String instructions = args[3].getAsString();
			// The element id is taken as given; nothing here checks it against elements added
			// earlier.
			String element_to_tap = args[4].getAsString();
			
			// -1 and "" mark optional values that were not provided
			TappingGoal goal = new TappingGoal(goal_id, element_to_tap);
			// Compared with -1L since Long.equals is false for an Integer. A limit of 10 is set,
			// while -1 leaves none.
			if(!time_limit.equals(-1L)){
				goal.set_time_limit(time_limit); 
			}
			goal.set_auto_eval(auto_eval);
			if(!"".equals(instructions)){
				goal.set_instructions(instructions);
			}
			
			resp = pelvario.addGoal(goal);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) { Log.i(LOG_TAG, "- AddTappingGoal successful -"); }
			} else {
				Log.e(LOG_TAG, "- AddTappingGoal failed: "+resp.toString()+" -");
			}
				
			// Returned for failure responses as well as Valid, so the caller has to inspect the
			// string.
			return FREObject.newObject(resp.toString());
		
		} catch (FREWrongThreadException frewte) {
			Log.e(LOG_TAG, "AddTappingGoal failed. FREWrongThreadException: "+frewte.getMessage());
		} catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddTappingGoal failed. FREInvalidObjectException: "+freioe.getMessage());
		} catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddTappingGoal failed. FRETypeMismatchException: "+fretme.getMessage());
		} catch (Exception e){
			Log.e(LOG_TAG, "AddTappingGoal failed. Exception "
					+e.getClass().getName()+": "+e.getMessage());
		}
		return null;
	}
	
}
