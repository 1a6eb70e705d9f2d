/*
 * Adds a text element through the native SDK when the ActionScript side calls this extension
 * function. It reads six arguments in order: element id, width, height, movement, text and
 * language. It builds a TextElement from them and submits it to the SDK instance obtained from the
 * application context. A width or height of -1, or an empty movement or language string, means
 * "not given" and skips the matching setter. The caller receives the name of the SDK's response,
 * or null when any exception is caught and logged.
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
import com.pelvario.android.sdk.elements.TextElement;

public class AddTextElementFunction implements FREFunction {

	private static final String LOG_TAG = "Pelvario ANE Android";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Conf.D) Log.d(LOG_TAG, "- AddTextElement -");
		
		Context appContext = context.getActivity().getApplicationContext();
		PelvarioSDK pelvario = PelvarioSDK.getPelvarioSDK(appContext);
		PelvarioResponse resp = PelvarioResponse.EmptyField;
		

				
		try {
			// The caller must always send all six values, using the "not given" markers rather
			// than leaving arguments out; five or seven arguments fall through to the generic
			// catch and return null.
			int numArgs = 6;
			if(args.length != numArgs){
				throw new IllegalArgumentException("AddTextElement: The length of the Args array is not "+numArgs+". It's actually: "+args.length);
			}
						
			String element_id = args[0].getAsString();
			Integer width = args[1].getAsInt();
			Integer height = args[2].getAsInt();
			String movement = args[3].getAsString();
			String text = args[4].getAsString();
			String lang = args[5].getAsString();
			
			
			TextElement ele = new TextElement(element_id);
		
			//Width & Height Check
			if(width.equals(-1) || height.equals(-1) );
			else{
				// The size is set only when both dimensions are given: width 200 with height -1
				// leaves the element without an explicit size.
				ele.set_size(width, height);
			}
			
			//Movement Check
			if("".equals(movement));
			else{
				// Runs only for a non-empty movement string.
				ele.set_movement(movement);
			}
			
			//Text Check & Language Text Check
			if(!"".equals(lang)){
				// A non-empty language stores the text under that language; with an empty language
				// the same text is set as the element's plain text.
				ele.set_language_text(lang, text);
			}
			else ele.set_text(text);

			resp = pelvario.addElement(ele);
			
			if(resp.equals(PelvarioResponse.Valid)){
				if(Conf.D) Log.i(LOG_TAG, "- AddTextElement successful -");				
			}
			else{
				// A rejected element is still reported back as its response name, so the caller
				// can tell a refusal from a crash, which returns null.
				Log.e(LOG_TAG, "- AddTextElement failed: "+resp.toString()+" -");				
			}
			
			//always return something to confirm the call has been made.
			return FREObject.newObject(resp.toString());
				
		}
		catch (FREWrongThreadException frewte){
			Log.e(LOG_TAG, "AddTextElement failed. FREWrongThreadException: " + frewte.getMessage());		
		}
		catch (FREInvalidObjectException freioe) {
			Log.e(LOG_TAG, "AddTextElement failed. FREInvalidObjectException: " + freioe.getMessage());
		}
		catch (FRETypeMismatchException fretme) {
			Log.e(LOG_TAG, "AddTextElement failed. FRETypeMismatchException: " + fretme.getMessage());			
		}
		catch (Exception e){
			Log.e(LOG_TAG, "AddTextElement failed. Exception " + e.getClass().getName() + ": " + e.getMessage());		
		}

		// Reached only after one of the catches above has logged the failure.
		return null;
	}

}
