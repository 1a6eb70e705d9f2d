/*
 * Builds a MatchingGoal from six ActionScript arguments and registers it through the SDK instance
 * of the application context. Goal id and matching element go to the constructor and so are always
 * supplied. Time limit, instructions and correspondence type are optional sentinels, and the
 * auto-evaluation flag is always set. The response's string form is returned, or null after a
 * caught failure is logged.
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
import com.pelvario.android.sdk.goals.MatchingGoal;

public class AddMatchingGoalFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddMatchingGoal -"); }
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			// Argument order is fixed: id, time limit, auto-eval flag, instructions, matching
			// element, correspondence type.
			if(args.length!=6){
				throw new IllegalArgumentException("AddMatchingGoal: The length of the Args array is not 6." +
						" It's actually: "+args.length);
			}
			
			String goal_id = args[0].getAsString();
			Long time_limit = (long)args[1].getAsInt();
			Boolean auto_eval = args[2].getAsBool();
			String instructions = args[3].getAsString();
			String matching_element = args[4].getAsString();
			String correspondence_type = args[5].getAsString();
			
			// -1 and "" mark optional values that were not provided
			MatchingGoal goal = new MatchingGoal(goal_id, matching_element);
			// Compared as -1L because Long.equals is false for an Integer argument. A limit of 45
			// is set, while -1 is skipped.
			if(!time_limit.equals(-1L)){
				goal.set_time_limit(time_limit); 
			}
			goal.set_auto_eval(auto_eval);
			if(!"".equals(instructions)){
				goal.set_instructions(instructions);
			}
			// At most one correspondence type is added per call, and an empty string adds none.
			if(!"".equals(correspondence_type)){
				goal.add_correspondence_by(correspondence_type);
			}
			
			// Matching goals go through the same addGoal entry point as the other goal kinds.
			resp = pelvario.addGoal(goal);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) { Log.i(LOG_TAG, "- AddMatchingGoal successful -"); }
			} else {
				Log.e(LOG_TAG, "- AddMatchingGoal failed: "+resp.toString()+" -");
			}
				
			return FREObject.newObject(resp.toString());
		
		} catch (FREWrongThreadException frewte) {
			Log.e(LOG_TAG, "AddMatchingGoal failed. FREWrongThreadException: "+frewte.getMessage());
		} catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddMatchingGoal failed. FREInvalidObjectException: "+freioe.getMessage());
		} catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddMatchingGoal failed. FRETypeMismatchException: "+fretme.getMessage());
		} catch (Exception e){
			Log.e(LOG_TAG, "AddMatchingGoal failed. Exception "
					+e.getClass().getName()+": "+e.getMessage());
		}
		return null;
	}
	
}
