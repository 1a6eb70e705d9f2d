/*
 * Exposes the native functions to ActionScript and reports the results of asynchronous SDK calls
 * back to it. getFunctions maps each call name to a function object. The shared static handler
 * turns success and failure callbacks into status events on the static appContext. Each event
 * carries the outcome as its code, either "Success" or the error message, and the name of the
 * originating call as its level, so ActionScript listeners can tell which call finished. Callbacks
 * that arrive while appContext is null are logged and dropped.
 */
package com.pelvario.adobe.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.pelvario.adobe.ane.functions.AddDynamicFieldFunction;
import com.pelvario.adobe.ane.functions.AddElementFunction;
import com.pelvario.adobe.ane.functions.AddGoalFunction;
import com.pelvario.adobe.ane.functions.AddMatchingGoalFunction;
import com.pelvario.adobe.ane.functions.AddNumberElementFunction;
import com.pelvario.adobe.ane.functions.AddSelectionGoalFunction;
import com.pelvario.adobe.ane.functions.AddShapeElementFunction;
import com.pelvario.adobe.ane.functions.AddTappingGoalFunction;
import com.pelvario.adobe.ane.functions.AddTextElementFunction;
import com.pelvario.adobe.ane.functions.CloseGameplayFunction;
import com.pelvario.adobe.ane.functions.CreateGameplayFunction;
import com.pelvario.adobe.ane.functions.InitFunction;
import com.pelvario.adobe.ane.functions.NewBasicInteractionFunction;
import com.pelvario.adobe.ane.functions.OnPauseFunction;
import com.pelvario.adobe.ane.functions.OnResumeFunction;
import com.pelvario.adobe.ane.functions.ReturnToPelvarioAppFunction;
import com.pelvario.adobe.ane.functions.SendGameRawdataFunction;
import com.pelvario.adobe.ane.functions.SetContentAppFunction;
import com.pelvario.adobe.ane.functions.SetSubcontentFunction;
import com.pelvario.adobe.ane.functions.StartPlayingFunction;
import com.pelvario.android.sdk.PelvarioAsyncResponseHandler;
import com.pelvario.android.sdk.constants.Conf;

import java.util.HashMap;
import java.util.Map;

public class PelvarioExtensionContext extends FREContext {
	
	private static final String LOG_TAG = "Pelvario ANE Android";

	// ANE function names
	private static final String INIT = "initFunction";
    private static final String SET_CONTENTAPP_UUID = "setContentAppUUID";
    private static final String ADD_ELEMENT = "addElement";
    private static final String ADD_NUMBER_ELEMENT = "addNumberElement";
    private static final String ADD_TEXT_ELEMENT = "addTextElement";
    private static final String ADD_SHAPE_ELEMENT = "addShapeElement";
    private static final String ADD_PAINTED_ELEMENT = "addPaintedElement";
    private static final String ADD_PICTURE_ELEMENT = "addPictureElement";
    private static final String ADD_GOAL = "addGoal";
    private static final String ADD_SELECTION_GOAL = "addSelectionGoal";
    private static final String ADD_MATCHING_GOAL = "addMatchingGoal";
    private static final String ADD_TAPPING_GOAL = "addTappingGoal";
    private static final String NEW_BASIC_INTERACTION = "newBasicInteraction";
    private static final String CREATE_GAMEPLAY = "createGameplay";
    private static final String CLOSE_GAMEPLAY = "closeGameplay";
    private static final String SEND_GAME_RAWDATA = "sendGameRawdata";
    private static final String SEND_EBOOK_RAWDATA = "sendEbookRawdata";
    private static final String START_PLAYING = "startPlaying";
    private static final String RETURN_TO_PELVARIO_APP = "returnToPelvarioApp";
    private static final String SET_SUBCONTENT = "setSubContentUUID";
    private static final String ADD_DYNAMIC_FIELD = "addDynamicField";
    private static final String ON_RESUME_PELVARIO = "onResumePelvario";
    private static final String ON_PAUSE_PELVARIO = "onPausePelvario";

	/**
	 * Static and shared by every context instance. The handler reads it at callback time, so
	 * events can reach ActionScript only once it holds a context.
	 */
	public static FREContext appContext;

	/**
	 * A single static instance shared by all contexts. Each success/failure pair below follows the
	 * same pattern, differing only in the level string used.
	 */
	public static final PelvarioAsyncResponseHandler handler = new PelvarioAsyncResponseHandler() {
		
		@Override
		public void onSuccessContentApp() {	
			if (Conf.D) {
				Log.i(LOG_TAG, "Content App success callback");
			}
			if (appContext != null) {
				// Async dispatch with code "Success" and level "setContentAppUUID", so the
				// listener matches on both fields.
				appContext.dispatchStatusEventAsync("Success", SET_CONTENTAPP_UUID);
			} else {
				Log.e(LOG_TAG, "Null app context in success: " + SET_CONTENTAPP_UUID);
			}
		}
		
		@Override
		public void onFailureContentApp(String errorMessage) {	
			if (Conf.D) {
				Log.i(LOG_TAG, "Content App failure callback");
			}
			if (appContext != null) {
				// Failure reuses the same level as success and puts the error text in the code, so
				// listeners tell outcomes apart by whether code equals "Success".
				appContext.dispatchStatusEventAsync(errorMessage, SET_CONTENTAPP_UUID);
			} else {
				Log.e(LOG_TAG, "Null app context in failure: " + SET_CONTENTAPP_UUID);
			}				
		}

		@Override
		public void onSuccessCreateGameplay() {	
			if (Conf.D) {
				Log.i(LOG_TAG, "CreateGameplay success callback");
			}
			if (appContext != null) {
				// The level is "createGameplay", the same string ActionScript uses to start the
				// call.
				appContext.dispatchStatusEventAsync("Success", CREATE_GAMEPLAY);
			} else {
				Log.e(LOG_TAG, "Null app context in success: " + CREATE_GAMEPLAY);
			}
		}

		@Override
		public void onFailureCreateGameplay(String errorMessage) {	
			if (Conf.D) {
				Log.i(LOG_TAG, "CreateGameplay failure callback");
			}
			if (appContext != null) {
				// Failure uses level "createGameplay" with the error text as the code.
				appContext.dispatchStatusEventAsync(errorMessage, CREATE_GAMEPLAY);
			} else {
				Log.e(LOG_TAG, "Null app context in failure: " + CREATE_GAMEPLAY);
			}				
		}

		@Override
		public void onSuccessCloseGameplay() {	
			if (Conf.D) {
				Log.i(LOG_TAG, "CloseGameplay success callback");
			}
			if (appContext != null) {
				appContext.dispatchStatusEventAsync("Success", CLOSE_GAMEPLAY);
			} else {
				Log.e(LOG_TAG, "Null app context in success: " + CLOSE_GAMEPLAY);
			}
		}

		@Override
		public void onFailureCloseGameplay(String errorMessage) {	
			if (Conf.D) {
				Log.i(LOG_TAG, "CloseGameplay failure callback");
			}
			if (appContext != null) {
				// The closeGameplay failure likewise puts the error text in the code under level
				// "closeGameplay".
				appContext.dispatchStatusEventAsync(errorMessage, CLOSE_GAMEPLAY);
			} else {
				Log.e(LOG_TAG, "Null app context in failure: " + CLOSE_GAMEPLAY);
			}				
		}

		@Override
		public void onSuccessGameRawData() {	
			if (Conf.D) {
				Log.i(LOG_TAG, "SendGameRawdata success callback");
			}
			if (appContext != null) {
				// The level is "sendGameRawdata". The failure callback's name spells Rawdata
				// differently from the success one, so each override must match its own spelling
				// exactly.
				appContext.dispatchStatusEventAsync("Success", SEND_GAME_RAWDATA);
			} else {
				Log.e(LOG_TAG, "Null app context in success: " + SEND_GAME_RAWDATA);
			}
		}

		@Override
		public void onFailureGameRawdata(String errorMessage) {	
			if (Conf.D) {
				Log.i(LOG_TAG, "SendGameRawdata failure callback");
			}
			if (appContext != null) {
				appContext.dispatchStatusEventAsync(errorMessage, SEND_GAME_RAWDATA);
			} else {
				Log.e(LOG_TAG, "Null app context in failure: " + SEND_GAME_RAWDATA);
			}				
		}
	};

	@Override
    public void dispose() {
		// Only logs. It holds no resources and does not clear appContext, so the handler keeps
		// dispatching to whatever context appContext last held.
		Log.d(LOG_TAG, "Disposed the PelvarioContext.");
	}

    @Override
    public Map<String, FREFunction> getFunctions() {
		// A new map with fresh function objects is built on every call, so function instances are
		// not shared between calls to getFunctions.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put(INIT, new InitFunction());
        functions.put(SET_CONTENTAPP_UUID, new SetContentAppFunction());
        functions.put(ADD_ELEMENT, new AddElementFunction());
        functions.put(ADD_NUMBER_ELEMENT, new AddNumberElementFunction());
        functions.put(ADD_TEXT_ELEMENT, new AddTextElementFunction());
        functions.put(ADD_SHAPE_ELEMENT, new AddShapeElementFunction());
        // Painted and picture elements use the same function class as addElement, so all three
        // names share one native implementation.
        functions.put(ADD_PAINTED_ELEMENT, new AddElementFunction());
        functions.put(ADD_PICTURE_ELEMENT, new AddElementFunction());
        functions.put(ADD_GOAL, new AddGoalFunction());
        functions.put(ADD_SELECTION_GOAL, new AddSelectionGoalFunction());
        functions.put(ADD_MATCHING_GOAL, new AddMatchingGoalFunction());
        functions.put(ADD_TAPPING_GOAL, new AddTappingGoalFunction());
        functions.put(NEW_BASIC_INTERACTION, new NewBasicInteractionFunction());
        functions.put(CREATE_GAMEPLAY, new CreateGameplayFunction());
        functions.put(CLOSE_GAMEPLAY, new CloseGameplayFunction());
        functions.put(SEND_GAME_RAWDATA, new SendGameRawdataFunction());
        functions.put(START_PLAYING, new StartPlayingFunction());
        functions.put(RETURN_TO_PELVARIO_APP, new ReturnToPelvarioAppFunction());
        functions.put(SET_SUBCONTENT, new SetSubcontentFunction());
        functions.put(ADD_DYNAMIC_FIELD, new AddDynamicFieldFunction());
        functions.put(ON_RESUME_PELVARIO, new OnResumeFunction());
        functions.put(ON_PAUSE_PELVARIO, new OnPauseFunction());
		// Only names put into this map are callable through this context.
		return functions;
	}
}
