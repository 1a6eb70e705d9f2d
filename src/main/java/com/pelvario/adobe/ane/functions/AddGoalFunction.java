/*
 * Builds a basic Goal from the id, time limit, auto-evaluation flag and instructions passed from
 * ActionScript, and registers it with the SDK instance of the application context. Time limit and
 * instructions are optional, while the flag is always applied. The call returns the response's
 * string form, or null after logging any caught failure.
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
import com.pelvario.android.sdk.goals.Goal;

public class AddGoalFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddSelectionGoal -"); }
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			if(args.length!=4){
				throw new IllegalArgumentException("AddSelectionGoal: The length of the Args array is not 4." +
						" It's actually: "+args.length);
			}
			
			String goal_id = args[0].getAsString();
			// The time limit arrives as an int and is widened to long, so it can never exceed int
			// range.
			Long time_limit = (long)args[1].getAsInt();
			Boolean auto_eval = args[2].getAsBool();
			String instructions = args[3].getAsString();
			
			// -1 and "" mark optional values that were not provided
			Goal goal = new Goal(goal_id);
			// The sentinel must be compared as -1L. Long.equals returns false for an Integer, so
			// equals(-1) would never match and -1 would be set as a real limit. Example: 30 sets a
			// limit of 30, while -1 leaves it unset.
			if(!time_limit.equals(-1L)){
				goal.set_time_limit(time_limit); 
			}
			// This flag has no sentinel, so it is set on every call, false included.
			goal.set_auto_eval(auto_eval);
			if(!"".equals(instructions)){
				goal.set_instructions(instructions);
			}
			
			resp = pelvario.addGoal(goal);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) { Log.i(LOG_TAG, "- AddSelectionGoal successful -"); }
			} else {
				Log.e(LOG_TAG, "- AddSelectionGoal failed: "+resp.toString()+" -");
			}
				
			return FREObject.newObject(resp.toString());
		
		} catch (FREWrongThreadException frewte) {
			Log.e(LOG_TAG, "AddSelectionGoal failed. FREWrongThreadException: "+frewte.getMessage());
		} catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddSelectionGoal failed. FREInvalidObjectException: "+freioe.getMessage());
		} catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddSelectionGoal failed. FRETypeMismatchException: "+fretme.getMessage());
		} catch (Exception e){
			Log.e(LOG_TAG, "AddSelectionGoal failed. Exception "
					+e.getClass().getName()+": "+e.getMessage());
		}
		return null;
	}
	
}
