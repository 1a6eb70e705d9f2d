/*
 * Builds a plain Element from four ActionScript arguments (id, width, height and movement) and
 * registers it through the SDK instance tied to the application context. Optional values arrive as
 * sentinels and are applied only when real. The SDK's response is then returned in string form,
 * and each caught failure is logged and returns null.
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
import com.pelvario.android.sdk.elements.Element;

public class AddElementFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddElement -"); }
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			if(args.length!=4){
				throw new IllegalArgumentException("AddElement: The length of the Args array is not 4." +
						" It's actually: "+args.length);
			}
			
			String element_id = args[0].getAsString();
			Integer width = args[1].getAsInt();
			Integer height = args[2].getAsInt();
			String movement = args[3].getAsString();
			
			// -1 and "" mark optional values that were not provided
			Element ele = new Element(element_id);
			// Size is applied only as a pair: width 120 with height 80 calls set_size(120, 80),
			// but width 120 with height -1 sets no size at all.
			if(!width.equals(-1) && !height.equals(-1)){
				ele.set_size(width, height);
			}
			// The literal goes first so a null string doesn't throw here; a null would then reach
			// set_movement.
			if(!"".equals(movement)){
				ele.set_movement(movement);
			}
			
			resp = pelvario.addElement(ele);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) { Log.i(LOG_TAG, "- AddElement successful -"); }
			} else {
				Log.e(LOG_TAG, "- AddElement failed: "+resp.toString()+" -");
			}
				
			// The response's string form is returned on success and failure alike, so the
			// ActionScript side must compare it to tell them apart.
			return FREObject.newObject(resp.toString());
		
		} catch (FREWrongThreadException frewte) {
			Log.e(LOG_TAG, "AddElement failed. FREWrongThreadException: "+frewte.getMessage());
		} catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddElement failed. FREInvalidObjectException: "+freioe.getMessage());
		} catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddElement failed. FRETypeMismatchException: "+fretme.getMessage());
		} catch (Exception e){
			// Catches everything else, including the argument-count check. It has to follow the
			// FRE-specific catches because Java rejects a catch made unreachable by an earlier,
			// broader one.
			Log.e(LOG_TAG, "AddElement failed. Exception "
					+e.getClass().getName()+": "+e.getMessage());
		}
		return null;
	}
	
}
