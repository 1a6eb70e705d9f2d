/*
 * Builds a NumberElement from the id, width, height, movement and numeric value supplied by
 * ActionScript, then registers it through the SDK instance of the application context. Size and
 * movement are optional and the value is always set. The response's string form is returned, or
 * null once a caught failure is logged.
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
import com.pelvario.android.sdk.elements.NumberElement;

public class AddNumberElementFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddNumberElement -"); }
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			if(args.length!=5){
				throw new IllegalArgumentException("AddNumberElement: The length of the Args array is not 5." +
						" It's actually: "+args.length);
			}
			
			String element_id = args[0].getAsString();
			Integer width = args[1].getAsInt();
			Integer height = args[2].getAsInt();
			String movement = args[3].getAsString();
			Integer value = args[4].getAsInt();
			
			// -1 and "" mark optional values that were not provided
			NumberElement ele = new NumberElement(element_id);
			// Both dimensions must be real for any size to be set; width 64 with height -1 leaves
			// the element unsized.
			if(!width.equals(-1) && !height.equals(-1)){
				ele.set_size(width, height);
			}
			// An empty movement string skips the setter. The literal-first comparison avoids an
			// exception on null, but a null still reaches set_movement.
			if(!"".equals(movement)){
				ele.set_movement(movement);
			}
			// The value has no sentinel, so -1 is stored as an actual value rather than meaning
			// absent.
			ele.set_value(value);
			
			// Passed to the same addElement call as plain and shape elements.
			resp = pelvario.addElement(ele);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) { Log.i(LOG_TAG, "- AddNumberElement successful -"); }
			} else {
				Log.e(LOG_TAG, "- AddNumberElement failed: "+resp.toString()+" -");
			}
				
			return FREObject.newObject(resp.toString());
		
		} catch (FREWrongThreadException frewte) {
			Log.e(LOG_TAG, "AddNumberElement failed. FREWrongThreadException: "+frewte.getMessage());
		} catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddNumberElement failed. FREInvalidObjectException: "+freioe.getMessage());
		} catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddNumberElement failed. FRETypeMismatchException: "+fretme.getMessage());
		} catch (Exception e){
			Log.e(LOG_TAG, "AddNumberElement failed. Exception "
					+e.getClass().getName()+": "+e.getMessage());
		}
		return null;
	}
	
}
