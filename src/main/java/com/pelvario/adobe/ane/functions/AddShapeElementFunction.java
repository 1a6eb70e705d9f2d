/*
 * Builds a ShapeElement from the id, width, height, movement and side count passed from
 * ActionScript, and registers it with the SDK instance of the application context. Size, movement
 * and side count are each applied only when not at their sentinel. The response's string form is
 * returned, or null after a caught failure is logged.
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
import com.pelvario.android.sdk.elements.ShapeElement;

public class AddShapeElementFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) { Log.d(LOG_TAG, "- AddShapeElement -"); }
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		
		try {
			
			if(args.length!=5){
				throw new IllegalArgumentException("AddShapeElement: The length of the Args array is not 5." +
						" It's actually: "+args.length);
			}
			
			String element_id = args[0].getAsString();
			// The boxed Integer values are compared with equals(-1), which autoboxes -1 and
			// matches by value rather than by identity.
			Integer width = args[1].getAsInt();
			Integer height = args[2].getAsInt();
			String movement = args[3].getAsString();
			Integer n_sides = args[4].getAsInt();
			
			// -1 and "" mark optional values that were not provided
			ShapeElement ele = new ShapeElement(element_id);
			// Width 200 and height 100 set a 200 by 100 size; if either is -1, no size is set.
			if(!width.equals(-1) && !height.equals(-1)){
				ele.set_size(width, height);
			}
			if(!"".equals(movement)){
				ele.set_movement(movement);
			}
			// Only -1 means absent; 0 or other negative counts pass through to set_n_sides
			// unchecked here.
			if(!n_sides.equals(-1)){
				ele.set_n_sides(n_sides);
			}
			
			resp = pelvario.addElement(ele);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) { Log.i(LOG_TAG, "- AddShapeElement successful -"); }
			} else {
				Log.e(LOG_TAG, "- AddShapeElement failed: "+resp.toString()+" -");
			}
				
			return FREObject.newObject(resp.toString());
		
		} catch (FREWrongThreadException frewte) {
			Log.e(LOG_TAG, "AddShapeElement failed. FREWrongThreadException: "+frewte.getMessage());
		} catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddShapeElement failed. FREInvalidObjectException: "+freioe.getMessage());
		} catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddShapeElement failed. FRETypeMismatchException: "+fretme.getMessage());
		} catch (Exception e){
			// The argument-count check lands here as an IllegalArgumentException, as does any
			// other exception from the SDK calls. The method then falls through to return null.
			Log.e(LOG_TAG, "AddShapeElement failed. Exception "
					+e.getClass().getName()+": "+e.getMessage());
		}
		return null;
	}
	
}
