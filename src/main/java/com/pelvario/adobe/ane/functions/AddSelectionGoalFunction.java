/*
 * Builds a SelectionGoal from eight ActionScript arguments and registers it through the SDK
 * instance of the application context. Each optional argument is checked against its own sentinel
 * and set independently, and both flags are always applied. The response's string form is
 * returned, and any caught failure is logged and gives null.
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
import com.pelvario.android.sdk.goals.SelectionGoal;

public class AddSelectionGoalFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddSelectionGoal -"); }
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			// Expected order: id, time limit, auto-eval flag, instructions, correct-choice count,
			// incorrect-choice count, unique-solution flag, needed action.
			if(args.length!=8){
				throw new IllegalArgumentException("AddSelectionGoal: The length of the Args array is not 8." +
						" It's actually: "+args.length);
			}
			
			String goal_id = args[0].getAsString();
			// The limit is read as an int and then cast to long, so it keeps int range. It is
			// compared as -1L below because Long.equals needs a Long.
			Long time_limit = (long)args[1].getAsInt();
			Boolean auto_eval = args[2].getAsBool();
			String instructions = args[3].getAsString();
			Integer n_correct_choices = args[4].getAsInt();
			Integer n_incorrect_choices = args[5].getAsInt();
			Boolean unique_solution = args[6].getAsBool();
			String needed_action = args[7].getAsString();
			
			// -1 and "" mark optional values that were not provided
			SelectionGoal goal = new SelectionGoal(goal_id);
			if(!time_limit.equals(-1L)){
				goal.set_time_limit(time_limit); 
			}
			goal.set_auto_eval(auto_eval);
			if(!"".equals(instructions)){
				goal.set_instructions(instructions);
			}
			// The two counts are independent: correct 3 with incorrect -1 sets only the correct
			// count and leaves the incorrect one unset.
			if(!n_correct_choices.equals(-1)){
				goal.set_n_correct_choices(n_correct_choices);
			}
			if(!n_incorrect_choices.equals(-1)){
				goal.set_n_incorrect_choices(n_incorrect_choices);
			}
			// This flag has no sentinel, so false is passed on every call just as true is.
			goal.set_unique_solution(unique_solution);
			// An empty needed action skips the setter; any other string, null included, is passed
			// on.
			if(!"".equals(needed_action)){
				goal.set_needed_action(needed_action);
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
