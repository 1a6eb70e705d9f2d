package com.pelvario.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.pelvario.android.sdk.constants.Conf;
import com.pelvario.android.sdk.constants.DefaultValues;
import com.pelvario.android.sdk.constants.PelvarioQueueMethods;
import com.pelvario.android.sdk.constants.InteractionType;
import com.pelvario.android.sdk.dynamicfields.DynamicField;
import com.pelvario.android.sdk.elements.Element;
import com.pelvario.android.sdk.goals.Goal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One player, one content app and at most one open gameplay, plus a stored ebook gameplay, per
 * instance. Requests go through the queue and their results come back through the developer
 * handler.
 */
public class PelvarioSDK implements ISDK {

/********************** SDK Initialization *****************************************/
	
	private static final String LOG_TAG = "PelvarioSDK";  //$NON-NLS-1$
	
	/**
	 * While fplayer holds this value, the receiver timeout treats the player as not yet received.
	 */
	private final String defaultPlayerUUID = "728bd4a018454777ba2e01a504ab7ad7";
	private static final String PELVARIO_RECEIVER = "com.pelvario.android.sdk.ReceivePlayer";
	/**
	 * Action of the service started in getPlayerUUIDFromApp; its reply comes back on
	 * PELVARIO_RECEIVER.
	 */
	private static final String INFANTIUMAPP_RECEIVER = "com.xamarin.ServicePelvario";
	
	private Queue queue;
	private Context context;
	/**
	 * Replaced by setDeveloperHandler; request results and many validation failures are reported
	 * through it.
	 */
	private PelvarioAsyncResponseHandler staticResponseHandler = new PelvarioAsyncResponseHandler();
	
	private ReceivePlayer receiver = null;
	private Boolean isReceiverRegistered = false;
	
	Timer timer = new Timer();
	/**
	 * Milliseconds to wait for the Pelvario App's reply before the fallback runs.
	 */
	private final int timeoutTimer = 10000;
	/**
	 * A Handler built without a looper binds to the constructing thread's looper, so the SDK must
	 * be built on a thread that has one.
	 */
	private Handler receiverHandler = new Handler();
	// Falls back to the default player if the Pelvario App does not reply in time
	private Runnable receiverRunnable = new Runnable() {
		@Override
		public void run() {
		
			// The fallback reports success with the default player, so the developer handler gets
			// onSuccessGetPlayerByUUID either way.
			if (fplayer.getPlayer_uuid().equals(defaultPlayerUUID)) {
				Log.e(LOG_TAG, "Player UUID not received from the Pelvario App. Using default UUID.");
				fplayer.setPlayer_uuid(defaultPlayerUUID);
				staticResponseHandler.onSuccessGetPlayerByUUID();
			} else {
				Log.d(LOG_TAG, "Timeout of the Receiver, but player was already set.");
						
			}
		}
	};
	

	/**
	 * Lowercasing with a fixed locale keeps ids and types matching whatever the device locale is.
	 */
	private final Locale LOC_ENG = Locale.ENGLISH;
	
	/**
	 * Copied once at construction; later changes to Conf.PROTOCOL or Conf.DOMAIN do not reach this
	 * instance, while Conf.SERVER is read on every URL.
	 */
	private String PROTOCOL = Conf.PROTOCOL;
	private String DOMAIN = Conf.DOMAIN; 
	private String API_VERSION = "/api/v1/";
	
	private String BASIC_PLAYER = "player/";
	private String BASIC_TUTOR = "tutor/";
	private String BASIC_CONTENTAPP = "contentapp/";
	private String UUID_GAMEPLAY = "gameplay/uuid/";
	private String BASIC_RAWDATA = "rawdata/";
	
	/**
	 * Null means not set; the setters store only values that pass is_uuid_valid.
	 */
	String content_uuid = null;
	String contentapp_uuid = null;
	String subcontent_uuid = null;
	String gameplay_uuid = null;
	String gameplay_ebook_uuid = null;
	
	/**
	 * -1 means no id has come back from the server for that gameplay.
	 */
	int gameplay_id = -1;
	int gameplay_ebook_id = -1;
	int contentapp_id;
	int device_height;
	int device_width;
	private String api_user; 
	private String api_key;
	
	// The PelvarioSDK can handle a single player in each instance
	FullPlayer fplayer = new FullPlayer();
	FullTutor tutor = new FullTutor();
	/**
	 * The same version string goes into every new Rawdata and into video rawdata.
	 */
	Rawdata rawdata = new Rawdata("2.2.11");
	Rawdata rawdata_ebook;
	RawdataVars rawdataVars = new RawdataVars();
	RawdataVars rawdataVars_ebook;
	
	private static PelvarioSDK sharedSDK = null;

	/**
	 * Returns the shared instance, creating it with the given server and debug flag when none exists yet
	 */
	public static synchronized PelvarioSDK getPelvarioSDK(Context context, String server, Boolean debug) {
		// The server and debug flag take effect only on the first call; later calls get the
		// existing instance unchanged.
		if (sharedSDK == null) {
			Conf.SERVER = server;
			Conf.D = debug;
			sharedSDK = new PelvarioSDK(context);
		}
		return sharedSDK;
	}

	/**
	 * Returns the shared instance, creating it with Conf's settings when none exists yet
	 */
	public static synchronized PelvarioSDK getPelvarioSDK(Context context) {
		if (sharedSDK == null) {
			sharedSDK = new PelvarioSDK(context);
		}
		return sharedSDK;
	}

	/**
	 * Field initializers run before this body, so rawdataVars already exists when
	 * resetStartPlaying clears it.
	 */
	public PelvarioSDK(Context context) {
		this.resetStartPlaying();
		queue = new Queue(context, this);
		this.context = context;
		staticResponseHandler = new PelvarioAsyncResponseHandler();
		
	}
	
	@Override
	public void onPausePelvario() {
		Log.i(LOG_TAG,"--- Paused PelvarioSDK ---");
		
		// unregisterReceiver throws for a receiver that is not registered, hence the flag.
		if (this.isReceiverRegistered) {
			this.context.unregisterReceiver(receiver);
		}
		
		receiver = null;
		isReceiverRegistered = false;
		// Drops a pending player fallback so it cannot fire while paused.
		receiverHandler.removeCallbacks(receiverRunnable);
		queue.onSuspend();
	}
	
	@Override
	public void onResumePelvario() {
		Log.i(LOG_TAG,"--- Resumed PelvarioSDK ---");
		if ("beta".equals(Conf.SERVER)) {
            Log.i(LOG_TAG,"--- Development Servers ---");
        }
        if ("api".equals(Conf.SERVER)){
            Log.i(LOG_TAG,"--- Production Servers ---");
        }
		
		// The old receiver is removed first so that only one stays registered across repeated
		// resumes.
		if (this.receiver != null && this.isReceiverRegistered) {
			this.context.unregisterReceiver(receiver);
		}
		receiver = new ReceivePlayer();
		IntentFilter filter = new IntentFilter(PELVARIO_RECEIVER);
		context.registerReceiver(receiver, filter);
		isReceiverRegistered = true;
				
		
		// With resume/pause deactivated, the lookup is started through getPlayerUUIDFromApp
		// instead, which then calls this method.
		if (receiverHandler != null && !Conf.resumeAndPauseDeactivated) {
			this.getPlayerUUIDFromApp();
		}
		
		queue.onResume();
	}

	@Override
	public void clearReceivers() {
		// Only in that mode, because then getPlayerUUIDFromApp registers the receiver rather than
		// the lifecycle calls.
		if (Conf.resumeAndPauseDeactivated ) {
			Log.i(LOG_TAG,"--- PelvarioSDK Receivers cleared ---");
			if (this.isReceiverRegistered) {
				this.context.unregisterReceiver(receiver);
			}
			
			receiver = null;
			isReceiverRegistered = false;
			receiverHandler.removeCallbacks(receiverRunnable);
						
		} else {
			Log.e(LOG_TAG,"--- Clear Receivers deactivated ---");
		}
	}
	
	/**
	 * Creates an URL to access the Pelvario API
	 * @param resourceURL the object we want to get/access/modify
	 * @return Full URL created (string)
	 */
	private String createAPIURL (String resourceURL){
		// E.g. "player/?player_uuid=X" already has "?", so credentials follow "&"; "contentapp/"
		// gets "?" first.
		String full_URL = this.PROTOCOL +  Conf.SERVER + this.DOMAIN + this.API_VERSION + resourceURL;

		// Adding the username and apikey information in the query string
		if (full_URL.contains("?")) {
			full_URL += "&";
		} else {
			full_URL += "?";
		}
		full_URL += "api_username=" + this.api_user + "&api_key=" + this.api_key; 
		
		// Appended only once setContentAppUUID has accepted a UUID.
		if (contentapp_uuid != null) {
			full_URL += "&contentapp_uuid=" + contentapp_uuid;
		}
		return full_URL;
	}
	
	/**
	 * Add parameters to the POST request JSONObject
	 * @param json the JSONObject to populate
	 * @param key the key of the new parameter
	 * @param param the value of the new parameter (JSONObject.NULL is stored when null)
	 * @return the JSONObject with the new parameter
	 * @throws JSONException 
	 * */
	private JSONObject jsonPutParam(JSONObject json, String key, String param) throws JSONException {
		// JSONObject.put with a null value removes the key, so NULL is stored to keep the key
		// present.
		if (param != null) {
			return json.put(key, param);
		} else {
			return json.put(key, JSONObject.NULL);
		}
	}
	
/********************** Async Calls Handling **********************/
	
	/**
	 * Stores a GET request in the queue and requests access to it
	 * @param url URL of the request
	 * @param queueMethod method that handles the response
	 */
	void sendApiGetMessage (String url, PelvarioQueueMethods queueMethod) {
		// Saving first and then asking for access lets the queue send stored requests in order;
		// GET has no body.
		queue.save(url, "GET", "", queueMethod);  //$NON-NLS-1$ //$NON-NLS-2$
		queue.AquireQueueAccess();
	}

	/**
	 * Can be called from the QueueService (GET)
	 * @param qObj QueuedObject to use
	 * @param responseHandler JsonHttpResponseHandler to use
	 */
	void sendApiGetMessage(QueuedObject qObj, JsonHttpResponseHandler responseHandler) {
		// Used when the queue sends a stored GET; each request gets its own client.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(null, qObj.getUrl(), responseHandler);		
	}
	/**
	 * Stores a POST request in the queue and requests access to it
	 * @param url URL of the request
	 * @param params content of the request
	 * @param queueMethod method that handles the response
	 */
	void sendApiPostMessage (String url, String params, PelvarioQueueMethods queueMethod) { 
		queue.save(url, "POST", params, queueMethod);  //$NON-NLS-1$
		queue.AquireQueueAccess();
	}
	
	/**
	 * Stores a POST request in the queue and requests access to it
	 * @param url URL of the request
	 * @param params content of the request
	 * @param async not used
	 * @param queueMethod method that handles the response
	 */
	void sendApiPostMessage (String url, String params, Boolean async, PelvarioQueueMethods queueMethod) { 
		queue.save(url, "POST", params, queueMethod);  //$NON-NLS-1$
		queue.AquireQueueAccess();
	}

	/**
	 * Stores a POST request without content in the queue and requests access to it
	 * @param url URL of the request
	 * @param queueMethod method that handles the response
	 */
	void sendApiPostMessage (String url, PelvarioQueueMethods queueMethod) { 
		queue.save(url, "POST", "" , queueMethod);  //$NON-NLS-1$   //$NON-NLS-2$
		queue.AquireQueueAccess();
	}
	
	/**
	 * Can be called from the QueueService (simple POST)
	 * @param qObj QueuedObject to use
	 * @param responseHandler JsonHttpResponseHandler to use
	 */
	void sendApiPostMessage (QueuedObject qObj, JsonHttpResponseHandler responseHandler) { 
		StringEntity entity = null;
		Boolean empty_content = true;

		// A null or empty body sends a POST with no entity.
		if (qObj.getRequest() != null && qObj.getRequest().length() > 0) {
			try {
				if (Conf.D) Log.v(LOG_TAG, "Preparing the content for the POST request."); //$NON-NLS-1$
				entity = new StringEntity(qObj.getRequest(), "UTF-8");
				empty_content = false;
			} catch (UnsupportedEncodingException e) {
				Log.w(LOG_TAG, "Exception when retrieving message content from the queue."); //$NON-NLS-1$
			}
		}
		AsyncHttpClient client = new AsyncHttpClient();	
		
		if (empty_content) {
			if (Conf.D) Log.v(LOG_TAG,"Sending POST request - Type A.");  //$NON-NLS-1$
			client.post(qObj.getUrl(), responseHandler);
		} else {
			if (Conf.D) Log.v(LOG_TAG,"Sending POST request - Type B."); //$NON-NLS-1$
			// Bodies are sent as JSON encoded in UTF-8.
			client.post(null, qObj.getUrl(),entity,"application/json", responseHandler);  //$NON-NLS-1$
		}	
	}
		
	/**
	 * Returns true if it was possible to launch the Pelvario App, returns false if it couldn't
	 * and then it tries to minimize the App. 
	 */
	@Override
	public Boolean returnToPelvarioApp(Activity activ) {
		// Three packages are tried in order; any exception while starting one, including one that
		// is not installed, moves on to the next.
		Intent LaunchIntent = activ.getPackageManager().getLaunchIntentForPackage("com.pelvario.telefonica");
		Boolean launched;
		try {
			activ.startActivity(LaunchIntent);
			if (Conf.D) Log.i(LOG_TAG, "Launching the Pelvario App (tel)");
			launched = true;
		} catch (Exception e) {
			
			LaunchIntent = activ.getPackageManager().getLaunchIntentForPackage("pelvario.Monodroid");
			try {
				activ.startActivity(LaunchIntent);
				if (Conf.D) Log.i(LOG_TAG, "Launching the Pelvario App (mono)");
				launched = true;
			} catch (Exception e1) {
				
				LaunchIntent = activ.getPackageManager().getLaunchIntentForPackage("com.pelvario.pelvario");
				try {
					activ.startActivity(LaunchIntent);
					if (Conf.D) Log.i(LOG_TAG, "Launching the Pelvario App (inf)");
					launched = true;
				} catch (Exception e2) {
					if (Conf.D) Log.i(LOG_TAG, "Pelvario App couldn't be launched. Minimizing the current App.");
					// Reached only when none of the three could be started.
					activ.moveTaskToBack(true);
					launched = false;
				}

			}
			

		}
		return launched;
	}
	
	public void disposeDB() {
		// Truncates only in debug mode.
		if (Conf.D) queue.truncateDataBase();
		if (Conf.D) Log.d(LOG_TAG, "-- DB Cleaned --");
	}
/********************** UIDs **********************/

	/**
	 * Returns true if UUID is valid, false if not. 
	 * */
	private Boolean is_uuid_valid (String uuid_string) {
		// Exactly 32 lowercase hex characters with no hyphens; uppercase or hyphenated forms are
		// rejected.
		if ( uuid_string == null || uuid_string.length() != 32 || !uuid_string.matches( "[0-9a-f]{32}" ) ) {
			return false;

		} else {
			
			return true;		
		
		
		}
	}

	/**
	 * Set the device dimmensions (screen/activity dim) for reporting to Pelvario 
	 * @param widthPixels The width of the game's activity in pixels 
	 * @param heightPixels The height of the game's activity in pixels
	 */
	@Override
	public void setDeviceInfo(int widthPixels, int heightPixels) throws IllegalArgumentException{
		// Zero is rejected too; sendVideoRawdata relies on both values being non-zero.
		if (heightPixels <= 0 || widthPixels <= 0){
			throw new IllegalArgumentException("Error: Device dimensions cannot be negative or 0.");
		} else {
			device_height = heightPixels;
			device_width = widthPixels;
			rawdata.setH(heightPixels);
			rawdata.setW(widthPixels);
			if (Conf.D) Log.d(LOG_TAG, "-- Device info set. W: " + rawdata.getW() + " - H: " + rawdata.getH() + " --");
		}
	}
	
	/**
	 * Set the developers credentials for reporting to the Pelvario API 
	 * @param api_user The api username for reporting to the Pelvario API 
	 * @param api_key The api key for reporting to the Pelvario API
	 */
	@Override
	public void setDeveloperCredentials(String api_user, String api_key){
		this.api_user = api_user;
		this.api_key = api_key;
		if (Conf.D) Log.d(LOG_TAG, "-- Api username " + this.api_user + " and api_key set --");
	}

	/**
	 * Set the developers PelvarioAsyncResponseHandler instance for calling back the developer's app
	 * @param responseHandler  The PelvarioAsyncResponseHandler to use for callbacks 
	 */
	@Override
	public void setDeveloperHandler(PelvarioAsyncResponseHandler responseHandler){
		this.staticResponseHandler = responseHandler;
		if (this.staticResponseHandler != null && Conf.D) Log.d(LOG_TAG, "-- Handler correctly set --");
	}

/********************** GETs **********************/

	/**
	 * Success callback handler for the ContentApp request
	 * @param response JSONObject containing the API response
	 */
	void onSuccesGetContentAppByUUID (int StatusCode, JSONObject response) {
		try {
			// Only the first match is used; a missing "objects" key ends in the JSONException
			// branch.
			JSONArray objects_array = response.getJSONArray("objects");
			
			
			if (objects_array.length() > 0) {
				JSONObject object =  objects_array.getJSONObject(0);
				contentapp_id =  object.getInt("id");
				Log.d(LOG_TAG,"--- ContentApp found ---");
				staticResponseHandler.onSuccessContentApp();
			} else {
				String message = "--- ContentApp Not found ---";
				Log.e(LOG_TAG, message);
				staticResponseHandler.onFailureContentApp(message);
			}
			
		} catch (JSONException e) {
			String message = "JSONError when parsing the content app.";
			Log.e(LOG_TAG, message);
			staticResponseHandler.onFailureContentApp(message);
		}
		
	}

	/**
	 * Error callback handler for the ContentApp request
	 * @param error the error of the request
	 * @param responseHandler JSONObject the API response
	 * */
	void onFailureGetContentAppByUUID (Throwable error, JSONObject responseHandler) {
		String message = "Error GetContentAppByUUID: Exception when connecting the server. Please, try again later.";
		try {
			// A failure that is not an HTTP response fails this cast, and the catch keeps the
			// generic connection message.
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
			
				case 401:
					message = "Error GetContentAppByUUID: The api username or api_key may be incorrect.";
					break;
				case 403:
					message = "Error GetContentAppByUUID: Most likely wrote a wrong URL.";
					break;
				case 404:
					message = "Error GetContentAppByUUID: Wrong URL.";
					break;
				case 500:
					message = "Internal Error GetContentAppByUUID: Please, try again later.";
					break;
				default:
					message = "Error GetContentAppByUUID: Could not excecute the request. Please, try again later.";
					break;
			}
		} catch (Exception e) {};
		
		Log.e(LOG_TAG, message);
		this.staticResponseHandler.onFailureContentApp(message);
		
	}

	/** 
	 * Queries the Pelvario API for the info of the particular ContentApp
	 * Checks if the ContentApp exists in the system
	 **/
	private void getContentAppByUUID(String contentapp_uuid){
		// The query carries the UUID through createAPIURL, which appends the contentapp_uuid field
		// stored just before this call.
		String URL = this.createAPIURL(this.BASIC_CONTENTAPP);
		sendApiGetMessage(URL, PelvarioQueueMethods.ContentAppByUUID);			
	}
	
	/**
	 * Set the UUID of the contentPlatform.
	 * @param _contentapp_uuid UUID of the ContentApp (contentPlatform) in a String.
	 * @return Returns an PelvarioResponse that indicates if the UUID was valid or not.
	 */
	@Override
	public PelvarioResponse setContentAppUUID(String _contentapp_uuid){
		PelvarioResponse response = PelvarioResponse.Valid;
		if (!is_uuid_valid(_contentapp_uuid)) {
			Log.e(LOG_TAG,"Invalid ContentApp UUID: '" + _contentapp_uuid + "'");
			response = PelvarioResponse.InvalidUUID;
		} else {
			// The substring is safe because the UUID was just checked to have 32 characters.
			Log.i(LOG_TAG,"ContentApp UUID set: '" + _contentapp_uuid.substring(0,4) + "...'");
			contentapp_uuid = _contentapp_uuid;
			// Valid means only that the format was accepted; whether the content app exists
			// arrives later through the handler.
			getContentAppByUUID(contentapp_uuid);
		}	
	    return response;
	}

	/**
	 * Set the UUID of the SubContent Asset.
	 * @param _subcontent_uuid UUID of the SubContent in a String.
	 * @return Returns an PelvarioResponse that indicates if the UUID was valid or not.
	 */
	@Override
	public PelvarioResponse setSubContentUUID(String _subcontent_uuid){
		PelvarioResponse response = PelvarioResponse.Valid;
		if (!is_uuid_valid(_subcontent_uuid)) {
			Log.e(LOG_TAG,"Invalid SubContent UUID: '" + _subcontent_uuid + "'");

			response = PelvarioResponse.InvalidUUID;
		} else {
			Log.i(LOG_TAG,"SubContent UUID set: '" + _subcontent_uuid.substring(0,4) + "...'");
			subcontent_uuid = _subcontent_uuid;
		}	
	    return response;
	}

	/**
	 * Set the UUID of the content to use (book or video).
	 * @param _content_uuid UUID of the content in a String.
	 * @return Returns an PelvarioResponse that indicates if the UUID was valid or not.
	 */
	@Override
	public PelvarioResponse setContentUUID(String _content_uuid){
		PelvarioResponse response = PelvarioResponse.Valid;
		if (!is_uuid_valid(_content_uuid)) {
			Log.e(LOG_TAG,"Invalid Content UUID: '" + _content_uuid + "'");
			response = PelvarioResponse.InvalidUUID;
		} else {
			Log.i(LOG_TAG,"Content UUID set: '" + _content_uuid.substring(0,4) + "...'");
			content_uuid = _content_uuid;
		}	
	    return response;
	}

	
	/**
	 * Called when a player has been successfully retrieved from the API. (Only JSON)
	 * @param content JSONObject containing a JSONArray ("objects") that contains the player's public info
	 */
	void onSuccessGetPlayerByUUID (int StatusCode, JSONObject content) {
				
		try {
			JSONArray jsonA = content.getJSONArray("objects");
			
			// An empty result is reported as a failure, not an exception.
			if (jsonA.length() == 0) {
				String message = "No player could be found with uuid: " + fplayer.getPlayer_uuid();
				Log.e(LOG_TAG, message);
				staticResponseHandler.onFailureGetPlayerByUUID(message);
				
			} else {
				JSONObject jsonO = jsonA.getJSONObject(0);
				fplayer.setPlayer_id(jsonO.getInt("id"));
				fplayer.setNickname(jsonO.get("nickname").toString());
				fplayer.setMonths(jsonO.getInt("months"));
				fplayer.setPlayer_uuid(jsonO.get("player_uuid").toString());
				fplayer.setSex(jsonO.getString("sex"));
				// The tutor is a resource path; split drops trailing empty strings, so
				// "/api/v1/tutor/42/" yields id 42.
				String tut[] = jsonO.get("tutor").toString().split("/");
				fplayer.setTutor_id(Integer.parseInt(tut[tut.length - 1]));
				// Player success is reported only after this tutor lookup succeeds.
				getTutorById(fplayer.tutor_id); 
				
			}
		} catch (JSONException e) {
			String message = "JSONError when parsing player '" + fplayer.getPlayer_uuid() + "'";
			Log.e(LOG_TAG, message);
			staticResponseHandler.onFailureGetPlayerByUUID(message);
		}
	}
	
	/**
	 * Called when it's not possible to retrieve player's info from the API. Information of the reason
	 * @param error the error of the request
	 * @param content JSONObject the API response
	 */
	void onFailureGetPlayerByUUID (Throwable error, JSONObject content) {    		
		String message = "Error GetPlayerByUUID: Exception when connecting the server. Please, try again later.";
		try {
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
				case 401:
					message = "Error '" + httpError.getStatusCode() + "' GetPlayerByUUID: The api username or api_key may be incorrect.";
					break;
				case 403:
					message = "Error '" + httpError.getStatusCode() + "' GetPlayerByUUID: The nickname of the player already exists for the given parent/teacher";
					break;
				case 404:
					message = "Error '" + httpError.getStatusCode() + "' GetPlayerByUUID: Wrong URL";
					break;
				case 500:
					message = "Internal '" + httpError.getStatusCode() + "' Error GetPlayerByUUID: Please, try again later.";
					break;
				default:
					message = "Error '" + httpError.getStatusCode() + "' GetPlayerByUUID: Could not excecute the request. Please, try again later.";
					break;
			}
		} catch (Exception e) {};
		Log.e(LOG_TAG, message);
		staticResponseHandler.onFailureGetPlayerByUUID(message);
	}



	/**
	 * Reports a failure that carries no HTTP detail, naming the current player UUID.
	 */
	void onFailureGetPlayerByUUID () {    		
		String message = "Failed to get the player '" + fplayer.getPlayer_uuid() + "' from the Pelvario API.";
		Log.e(LOG_TAG, message);
		staticResponseHandler.onFailureGetPlayerByUUID(message);

		
	}

	/** 
	 * Queries the Pelvario API for the info of the particular player
	 * Checks if the Player exists in the system
	 **/
	private void getPlayerByUUID(String player_uuid) {		
			String PlayerURL = this.BASIC_PLAYER + "?player_uuid=" + player_uuid; 
			// Stored before the request, so failure messages and the fallback check see the
			// requested UUID.
			fplayer.setPlayer_uuid(player_uuid);
			if (Conf.D) Log.i(LOG_TAG, "Entered setPlayerUUID: " + fplayer.getPlayer_uuid().substring(0,5) + "..."); 
			sendApiGetMessage(createAPIURL(PlayerURL), PelvarioQueueMethods.PlayerByUUID);

	}
	/**
	 * Set the Player UUID.
	 * @param _player_uuid UUID of the player in a String.
	 * @return Returns an PelvarioResponse that indicates if the UUID was valid or not.
	 */
	@Override
	public PelvarioResponse setPlayerUUID(String _player_uuid){
		PelvarioResponse response = PelvarioResponse.Valid;
		if (!is_uuid_valid(_player_uuid)) {
			Log.e(LOG_TAG,"Invalid Player UUID: '" + _player_uuid + "'");
			response = PelvarioResponse.InvalidUUID;
		} else {
			// An explicit player replaces the wait for the Pelvario App's reply.
			receiverHandler.removeCallbacks(receiverRunnable);
			// The default player skips the API lookup and succeeds at once.
			if (!defaultPlayerUUID.equals(_player_uuid)) {
				getPlayerByUUID(_player_uuid);
			} else {
				fplayer.setPlayer_uuid(_player_uuid);
				staticResponseHandler.onSuccessGetPlayerByUUID();
			}
		}
		return response;

	}
	
	
	public void getPlayerUUIDFromApp() {
		
		// The placeholder is what the fallback compares against to tell whether a reply came.
		if (fplayer.getPlayer_uuid() == null) {
			fplayer.setPlayer_uuid(defaultPlayerUUID);
		}
		
		// In this mode the receiver is registered here; onResumePelvario does not call back into
		// this method because the same flag blocks it.
		if (Conf.resumeAndPauseDeactivated) {
			this.onResumePelvario();
		}
		// Removing first leaves only one pending timeout.
		receiverHandler.removeCallbacks(receiverRunnable);
		receiverHandler.postDelayed(receiverRunnable, timeoutTimer);
		
		// startService needs an explicit package on recent Android versions; the extra names the
		// action the app should broadcast its reply on.
		Intent intent = new Intent(INFANTIUMAPP_RECEIVER);
		intent.putExtra("BroadCastToPelvario", PELVARIO_RECEIVER); //$NON-NLS-1$
		intent.setPackage("pelvario.Monodroid");
		context.startService(intent);
		
		if (Conf.D) Log.i(LOG_TAG, "Entered the getPlayerUUIDFromApp func. Waiting for reply."); //$NON-NLS-1$
	}
	
	/**
	 * Called when a tutor has been successfully retrieved from the API. (In JSON)
	 * @param tutor JSONObject containing the tutor's public info
	 */
	void onSuccessGetTutorById(int StatusCode, JSONObject tutor) {
		try {	
			this.tutor.setTutor_id(tutor.getInt("id"));
			this.tutor.setSex(tutor.get("sex").toString());
			this.tutor.setTutor_uuid(tutor.get("userprofile_uuid").toString());
			staticResponseHandler.onSuccessGetPlayerByUUID();
		} catch (JSONException e) {
			String message = "JSONError when parsing tutor.";
			Log.e(LOG_TAG, message);
			staticResponseHandler.onFailureGetPlayerByUUID(message);
		}

	}  

	/**
	 * Called when it's not possible to retrieve tutor's info from the API. Information of the reason
	 * @param error the error of the request
	 * @param content JSONObject the API response
	 */
	void onFailureGetTutorById (Throwable error, JSONObject content) {    		
		String message = "Error GetTutorById: Exception when connecting the server. Please, try again later.";
		try {
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
				case 401:
					message = "Error '" + httpError.getStatusCode() + "' GetTutorById: The api username or api_key may be incorrect.";
					break;
				case 404:
					message = "Error '" + httpError.getStatusCode() + "' GetTutorById: Wrong URL. Tutor not obtained.";
					break;
				case 500:
					message = "Internal '" + httpError.getStatusCode() + "' Error GetTutorById: Please, try again later.";
					break;
				default:
					message = "Error '" + httpError.getStatusCode() + "' GetTutorById: Could not excecute the request. Please, try again later.";
					break;
			}
		} catch (Exception e) {};
		Log.e(LOG_TAG, message);
		// Tutor failures are reported through the player callback.
		staticResponseHandler.onFailureGetPlayerByUUID(message);
	
	}

	/**
	 * Queries the Pelvario API for the info of the particular tutor
	 * @param tutorID the tutorID of the tutor that we want to know more information about
	 **/
	private void getTutorById(int tutorID) {
		String TutorURL = this.BASIC_TUTOR + tutorID;
		sendApiGetMessage(createAPIURL(TutorURL), PelvarioQueueMethods.TutorByID);		
	}
	
	void onSuccessCreateFinalGameplay(int StatusCode, JSONObject jsonData) {
		try {
			// The server's numeric id for the new gameplay; the UUID was already set when the
			// request was queued.
			this.gameplay_id = jsonData.getInt("id");
		} catch (JSONException e) {
			staticResponseHandler.onFailureCreateGameplay("JSON Exception. PlayerID: " + this.fplayer.player_id + " . ContentAppId: " + this.contentapp_id);
			restartGameplay();
			return;
		}
		
		staticResponseHandler.onSuccessCreateGameplay();		

	}
	
	void onFailureCreateFinalGameplay(Throwable error, JSONObject content) {    		
		String message = "Error CreateGameplay: Exception when connecting the server. Please, try again later.";
		// The rollback happens before the message is built, restoring the stored ebook gameplay or
		// clearing the current one.
		restartGameplay();
		try {
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
				case 401:
					message = "Error CreateGameplay: The api username or api_key may be incorrect.";
					break;
				case 403:
					message = "Error CreateGameplay: Most likely wrote a wrong URL.";
					break;
				case 404:
					message = "Error CreateGameplay: Wrong URL.";
					break;
				case 500:
					message = "Internal Error CreateGameplay: Please, try again later.";
					break;
				default:
					message = "Error CreateGameplay: Could not excecute the request. Please, try again later.";
					break;
			}
		} catch (Exception e) {};
		Log.e(LOG_TAG, message);
		staticResponseHandler.onFailureCreateGameplay(message);
	}
	
	/**
	 * Queues the creation of a Gameplay in the Pelvario API
	 */
	private void createFinalGameplay() {

		// The gameplay is created against whatever player UUID is stored, including the default.
		String player_uuid = this.fplayer.getPlayer_uuid();
		
		JSONObject json = new JSONObject();
		String gpURI;
		String data;
		
		try {
			json.put("contentapp_uuid", this.contentapp_uuid);
			json.put("player_uuid", player_uuid);
			json.put("is_playing", true);
					
			// If a gameplay is already open, it is stored as the ebook gameplay and becomes the parent of the new one.
			
			if (this.gameplay_uuid != null) {
				if (Conf.D) Log.i(LOG_TAG, "--- Stored previously existing Ebook Gameplay ---");
				json.put("parent_gp", this.gameplay_uuid);
				this.gameplay_ebook_id = this.gameplay_id;
				this.gameplay_ebook_uuid = this.gameplay_uuid;
				this.rawdata_ebook = rawdata;
				this.rawdataVars_ebook = rawdataVars;
				
				this.rawdata = new Rawdata("2.2.11");
				this.rawdataVars = new RawdataVars();
			}
			
			// Creates new gameplay for the ebook/game/video.
			this.gameplay_uuid = UUID.randomUUID().toString().replace("-", "");
			json.put("gameplay_uuid", this.gameplay_uuid);
			if (Conf.D) Log.i(LOG_TAG,"--- Creating new Gameplay  " + this.gameplay_uuid + " ---");
			
			gpURI = this.createAPIURL(this.UUID_GAMEPLAY);
			// Removes every backslash from the body, so an escaped slash \/ is sent as /.
			data = json.toString().replace("\\", "");
			sendApiPostMessage(gpURI, data, PelvarioQueueMethods.CreateGameplay);
			
			if (this.gameplay_id != -1) {
				this.gameplay_ebook_id = this.gameplay_id;
				this.gameplay_ebook_uuid = this.gameplay_uuid;
				this.rawdata_ebook = rawdata;
				this.rawdataVars_ebook = rawdataVars;
				this.rawdata = new Rawdata("2.2.11");
				this.rawdataVars = new RawdataVars();
			}
			
		} catch (Exception e) {	
			// Catches any failure, including one while queuing.
			staticResponseHandler.onFailureCreateGameplay("JSON Exception. PlayerID: " + this.fplayer.getPlayer_uuid() + " . ContentAppId: " + this.contentapp_uuid);
			
		}		
	}

	/**
	 * Create a Gameplay at the Pelvario API
	 * @param _subcontent_uuid The subcontent_uuid of the content (videos and games)
	 * @return returning PelvarioResponse that indicates if the GamePlay could be created or not
	 */
	@Override
	public PelvarioResponse createGameplay(String _subcontent_uuid) {
		PelvarioResponse response = PelvarioResponse.Valid; 
		
		// Checks run in this order; only the first failing one is returned, and it is also sent to
		// the handler.
		if (!is_uuid_valid(_subcontent_uuid)){
			staticResponseHandler.onFailureCreateGameplay("Error: Invalid SubContent UUID: '" + _subcontent_uuid + "'");
			response = PelvarioResponse.InvalidUUID;
			Log.e(LOG_TAG,"Create Gameplay: Invalid SubContent UUID: '" + _subcontent_uuid + "'");
		
		} else if (this.fplayer.getPlayer_uuid() == null) {
			staticResponseHandler.onFailureCreateGameplay("Error: Player not selected yet.");
			response = PelvarioResponse.InvalidPlayer;
			if (Conf.D) Log.e(LOG_TAG,"Create Gameplay: Player not selected");

		} else if (this.gameplay_uuid != null) {
			staticResponseHandler.onFailureCreateGameplay("Error: A Gameplay is alredy open. Please, close it before opening more gameplays.");
			response = PelvarioResponse.GamePlayAlreadyOpen;
			if (Conf.D) Log.e(LOG_TAG,"Create Gameplay: Gameplay already open: '" + this.gameplay_uuid + "'");
			
		} else {
			// Stored only on success; sendGameRawData needs it.
			this.subcontent_uuid = _subcontent_uuid;
			Log.i(LOG_TAG,"Create gameplay with subContent UUID: '" + _subcontent_uuid.substring(0,4) + "...'");
			createFinalGameplay();
		}
			
		return response;
	}

	/**
	 * Create a Gameplay at the Pelvario API (without using SubContentUUID)
	 * @return returning PelvarioResponse that indicates if the GamePlay could be created or not
	 */
	@Override
	public PelvarioResponse createGameplay() {
		PelvarioResponse response = PelvarioResponse.Valid; 
		
		// This variant needs setContentUUID to have been called.
		if (this.fplayer.getPlayer_uuid() == null) {
			staticResponseHandler.onFailureCreateGameplay("Error: Player not selected yet.");
			response = PelvarioResponse.InvalidPlayer;
			if (Conf.D) Log.e(LOG_TAG,"Create Gameplay: Player not selected");
		} else if (this.content_uuid == null) {
			staticResponseHandler.onFailureCreateGameplay("Error: Content UUID not informed yet");
			response = PelvarioResponse.ContentUUIDNotSet;
			if (Conf.D) Log.e(LOG_TAG,"Create Gameplay: ContentUUID not set");
		} else if (this.gameplay_uuid != null) {
			staticResponseHandler.onFailureCreateGameplay("Error: A Gameplay is alredy open. Please, close it before opening more gameplays.");
			response = PelvarioResponse.GamePlayAlreadyOpen;
			if (Conf.D) Log.e(LOG_TAG,"Create Gameplay: Gameplay already open: '" + this.gameplay_uuid + "'");

		} else {
			createFinalGameplay();
		}
			
		return response;
	}	
	
	void onSuccessCloseGameplay(int StatusCode, JSONObject jsonData) {
		staticResponseHandler.onSuccessCloseGameplay();
	}
	
	void onFailureCloseGameplay(Throwable error, JSONObject content) {    		
		String message = "Error CloseGameplay: Exception when connecting the server. Please, try again later.";
		try {
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
				case 401:
					message = "Error CloseGameplay: The api username or api_key may be incorrect.";
					break;
				case 403:
					message = "Error CloseGameplay: Most likely wrote a wrong URL.";
					break;
				case 404:
					message = "Error CloseGameplay: Wrong URL.";
					break;
				case 500:
					message = "Internal Error CloseGameplay: Please, try again later.";
					break;
				default:
					message = "Error CloseGameplay: Could not excecute the request. Please, try again later.";
					break;
			}
		} catch (Exception e) {};
		Log.e(LOG_TAG, message);
		staticResponseHandler.onFailureCloseGameplay(message);
	}
	
	/**
	 * Closes a Gameplay in the Pelvario API
	 * @return PelvarioResponse that indicates if the Gameplay could be closed or not
	 */
	@Override
	public PelvarioResponse closeGameplay() {
		
		PelvarioResponse response = PelvarioResponse.Valid;
		// Even when no gameplay is open, restartGameplay below still runs.
		if (this.gameplay_uuid == null) {		
			staticResponseHandler.onFailureCloseGameplay("Error: Gameplay not created.");
			response = PelvarioResponse.GameplayNotCreated;
			if (Conf.D) Log.w(LOG_TAG, "Close Gameplay: Gameplay not created.");
			
		} else {					
			String GameplayURI = UUID_GAMEPLAY;
			GameplayURI += "finish/";
			JSONObject json = new JSONObject();
				
			try {
				json.put("gameplay_uuid", this.gameplay_uuid);
				String data = json.toString().replace("\\", ""); 
				Log.i(LOG_TAG,"--- Gameplay Closed ---"); 
				sendApiPostMessage(createAPIURL(GameplayURI), data, PelvarioQueueMethods.CloseGameplay);	
			} catch (JSONException e) {
				staticResponseHandler.onFailureCloseGameplay("JSON Exception. PlayerUUID: " + this.fplayer.getPlayer_uuid());
			}
		}

		// State is reset as soon as the close is queued, not on the server's reply, so a new
		// gameplay can be created before the close completes.
		restartGameplay();
		return response;
	}
	/**
	 * Restart the created Gameplay ID stored in the PelvarioSDK Class (before closing a gameplay)
	 * The ebook gameplay id is reseted to the last stored gameplay.
	 */
	private void restartGameplay() {

		// A stored ebook gameplay becomes current again; its fields are kept, so each later
		// restart restores it again.
		this.subcontent_uuid = null;
		if (this.gameplay_ebook_uuid != null) {
			this.gameplay_uuid = this.gameplay_ebook_uuid;
			this.gameplay_id = this.gameplay_ebook_id;
			this.rawdataVars = this.rawdataVars_ebook;
			this.rawdata = this.rawdata_ebook;
		} else {
			this.gameplay_uuid = null;
			this.gameplay_id = -1;
		}

		// Clears the data of whichever rawdata is now current, including a restored ebook one.
		rawdata.resetData();
		resetStartPlaying();
	}
		
/********************** Rawdata **********************/
	
	
	private Long setTimestamp() {
		Long timestamp;
		// Milliseconds since startPlaying, e.g. start 1 000 000 and now 1 004 500 give 4 500; 0
		// before startPlaying.
		if (rawdataVars.startRawdata != DefaultValues.unstarted_rawdata) {
			timestamp = System.currentTimeMillis() - rawdataVars.startRawdata;
		} else {
			timestamp = 0L;
		}
		return timestamp;
	}
	
	/**
	 * Start playing sets the timer in order to collect the elapsed_time appropriately.
	 * Calling this method automatically restarts the start timestamp in relation to this call.
	 * If called more than once, the latest will be considered when taking the time difference.
	 */
	@Override
	public PelvarioResponse startPlaying(){
		PelvarioResponse response = PelvarioResponse.Valid;
		// The timer starts even without a gameplay; the response only reports that.
		if (this.gameplay_uuid == null) {
			Log.e(LOG_TAG,"Started playing without creating GamePlay.");
			response = PelvarioResponse.GameplayNotCreated;
		} 
		rawdataVars.startRawdata = System.currentTimeMillis();
		
		return response;
	}
	
	/**
	 * Sets all the timers and default values to the initial state even before startPlaying has yet been called
	 */
	private void resetStartPlaying() {
		// Clearing the ids lets the same element and goal ids be added again after a send or
		// restart.
		rawdataVars.element_ids.clear();
		rawdataVars.goal_ids.clear();
		rawdataVars.element_list.clear();
		rawdataVars.goal_list.clear();
		rawdataVars.startRawdata = DefaultValues.unstarted_rawdata;
		rawdataVars.multipleAddTimestamp = DefaultValues.unstarted_multiple_add;
		rawdataVars.element_id = null;
	}
	
	/**
	 * Add an Object type Element to the Rawdata
	 * @param element valid Element to add (UUID of a valid Element and valid Appears timestamp required)
	 * @return returning PelvarioResponse that indicates if the Element could be added or not
	 */
	@Override
	public PelvarioResponse addElement(Element element) {
		PelvarioResponse response = PelvarioResponse.Valid;
		if (element == null) {
			if (Conf.D) Log.e(LOG_TAG,"Added null Element");
			response = PelvarioResponse.NullObject;
		} else if (rawdataVars.element_ids.contains(element.get_id())) {
			if (Conf.D) Log.w(LOG_TAG,"Repeated element: " + element.get_id());
			response = PelvarioResponse.NonUniqueId;
		} else {
			// Before setDeviceInfo both limits are 0, so any positive size is flagged. The element
			// is still added, and a later InvalidElement overrides this response.
			if (element.get_size_info() != null && element.get_size_info() != null &&
					(element.get_size_info().getHeight() > device_height  || element.get_size_info().getWidth() > device_width)){
				if (Conf.D) Log.w(LOG_TAG,"Size over screen limits: " + element.get_id());
				response = PelvarioResponse.InvalidSize;
			}
			Long appears;
			// Inside addElements every element shares the batch timestamp.
			if (rawdataVars.multipleAddTimestamp.equals(DefaultValues.unstarted_multiple_add)) {
				appears = setTimestamp();
			} else {
				appears = rawdataVars.multipleAddTimestamp;
			}

			element.set_appears(appears);
			if (!element.validate_element()) {
				if (Conf.D) Log.w(LOG_TAG,"Invalid element with id: '" + element.get_id() + "'");
				response = PelvarioResponse.InvalidElement;
			}
			// Added even when the response is InvalidSize or InvalidElement.
			rawdataVars.element_ids.add(element.get_id());
			rawdataVars.element_list.add(element);
			if (Conf.D) Log.i(LOG_TAG,"Added element: '" + element.get_id() + "'");
		}
		return response;
	}

	/**
	 * Add an Array of Objects type Element to the Rawdata
	 * @param elements Array with valid Elements to add (UUID of each element is unique, UUID of each Element is valid, & one single object "appears" timestamp)
	 * @return returning PelvarioResponse that indicates if all the Elements could be added or not
	 */
	@Override
	public PelvarioResponse addElements(List<Element> elements) {
		if (!elements.isEmpty()) {
			PelvarioResponse res;
			// One timestamp for the whole batch, cleared on every exit. Elements before a failure
			// and the failing one itself stay added.
			rawdataVars.multipleAddTimestamp = setTimestamp();
			for (int i=0;i<elements.size();i++) {
				res = addElement(elements.get(i));
				if (res != PelvarioResponse.Valid) {
					rawdataVars.multipleAddTimestamp = DefaultValues.unstarted_multiple_add;
					return res;
				}
			}
			rawdataVars.multipleAddTimestamp = DefaultValues.unstarted_multiple_add;
			return PelvarioResponse.Valid;
		} else {
			if (Conf.D) Log.w(LOG_TAG,"Empty Elements array");
			return PelvarioResponse.EmptyArray;
		}
	}
	
	/**
	 * Packs an individual DynamicField object to its JSON representation
	 * (Recursion for nested dfields)
	 * @param d_field DynamicField (containing dfields inside)
	 * @return JSONObject representation of the DynamicField
	 * @throws JSONException
	 */
	private JSONObject parseDynamicField(DynamicField d_field) throws JSONException {
		// Recurses into nested fields, so getFields must return a list, empty for a leaf.
		JSONObject d_field_object = new JSONObject();

		try {
			
			d_field_object.put("name", d_field.getName());
			d_field_object.put("t", d_field.getT());

			// Left out when null, which only "dict" and "list" fields may be.
			if (d_field.getValue() != null) {
				d_field_object.put("value", d_field.getValue());
			} 
	
			JSONArray subfield_objs = new JSONArray();
			for (int i=0;i<d_field.getFields().size();i++) {			
				JSONObject subfield_ob = parseDynamicField(d_field.getFields().get(i));
				subfield_objs.put(subfield_ob);	
			}		
			d_field_object.put("fields", subfield_objs);
			return d_field_object;
		} catch (JSONException e) {
			Log.e(LOG_TAG, "JSONError when parsing single dynamic field.");
			throw e;
		}
	}
	
	/** 
	 * Adds an individual DynamicField to the Rawdata object
	 * @param d_field DynamicField to add
	 */
	@Override
	public PelvarioResponse addDynamicField(DynamicField d_field) {
		if (d_field == null) {
			if (Conf.D) Log.w(LOG_TAG,"Null DynamicField");
			return PelvarioResponse.NullObject;
		} else if (!rawdataVars.possibleDynamicFieldTypes.contains(d_field.getT()) ) {
			if (Conf.D) Log.w(LOG_TAG,"Invalid DynamicField type");
			return PelvarioResponse.InvalidType;
		} else {
			// Only the "dict" and "list" types may have a null value
			List<String> complexDynamicFieldTypes = Arrays.asList("dict", "list");
			if (!complexDynamicFieldTypes.contains(d_field.getT()) && d_field.getValue() == null) {
				if (Conf.D) Log.w(LOG_TAG,"DynamicField's Value is null");
				return PelvarioResponse.EmptyField;
			} else {
				try {
					JSONObject d_field_object = parseDynamicField(d_field);
					rawdata.addDynamicField(d_field_object);
					return PelvarioResponse.Valid;
				} catch (JSONException e) {
					Log.e(LOG_TAG, "JSONError when adding single dynamic field.");
					return PelvarioResponse.JSONError;
				}


			}
		}
	}
	
	/** 
	 * Adds a list DynamicField objects to the Rawdata
	 * @param d_fields List of DynamicFields to add
	 */
	@Override
	public PelvarioResponse addDynamicFields(List<DynamicField> d_fields) {
		if (!d_fields.isEmpty()) {
			PelvarioResponse res;
			// Stops at the first failure; fields added before it stay in the rawdata.
			for (int i=0;i<d_fields.size();i++) {
				res = addDynamicField(d_fields.get(i));
				if (res != PelvarioResponse.Valid) {
					Log.e(LOG_TAG, "Received error when adding single dynamic field from list: " + res);
					return res;
				}
			}
			return PelvarioResponse.Valid;
		} else {
			if (Conf.D) Log.w(LOG_TAG,"Empty DynamicFields array");
			return PelvarioResponse.EmptyArray;
		}
	}
	
	/**
	 * Resets the rawdata and timestamp when restarting a session
	 */
	@Override
	public void restartRawdata() {
		if (Conf.D) Log.i(LOG_TAG,"- Restart Rawdata -");
		rawdata.resetData();

		resetStartPlaying();
	}
	
	/**
	 * Packs all the buffered elements to their JSON representation and adds them to the rawdata
	 * @throws JSONException
	 */
	private void include_elements_in_rawdata() throws JSONException {
		// Elements become JSON only at send time, so changes made to an Element after adding it
		// are sent.
		for (Element element : rawdataVars.element_list) {
			rawdata.setElement(element.to_json());
		}
	}

	
	/** 
	 * Used internally to pack all the buffered Goals to their JSON representation
	 * @throws JSONException
	 */
	private void include_goals_in_rawdata() throws JSONException {
		
		for (Goal goal : rawdataVars.goal_list) {
			// Goals are stored under their id.
			rawdata.setGoal(goal.get_id(), goal.to_json());
		}
	}
	
	/**
	 * Calls the callback onSuccessVideoRawData. 
	 * @param response JSONObject API's server response
	 */
	void onSuccesSendVideoRawData (int StatusCode, JSONObject response) {
		staticResponseHandler.onSuccessVideoRawData();
	}
	
	/**
	 * Calls the callback onFailureVideoRawData. 
	 * @param error the error of the request
	 * @param content JSONObject the API response
	 * */
	void onFailureSendVideoRawData(Throwable error, JSONObject content) {    
		String message;
		try {
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
				case 400:
					// A 400 carries the server's reply body in the message.
					message = "Error SendVideoRawData: " + content;
					break;
				case 401:
					message = "Error SendVideoRawData: You are not authorized. Api username or api_key may be incorrect.";
					break;
				case 403:
					message = "Error SendVideoRawData: Most likely wrote a wrong URL. Please, check the URL and try again.";
					break;
				case 404:
					message = "Error SendVideoRawData: Wrong URL.";
					break;
				case 500:
					message = "Internal Error SendVideoRawData: Please, try again later.";
					break;
				default:
					message = "Error SendVideoRawData: Could not excecute the request. Please, try again later.";
					break;
			}

		} catch (Exception e) {
			// Failures without an HTTP status name the exception class.
			message = "Error SendVideoRawData: " + error.getClass().getName() + " when connecting the server. Please, try again later.";
		}
		Log.e(LOG_TAG, message);
		staticResponseHandler.onFailureVideoRawData(message);
	}
	/**
	 * Sends Video Rawdata to the Pelvario API.
	 * No int value can be negative: view_time, pause, rewind, forward, replay
	 * @param view_time  Total running time of the video (in seconds)
	 * @param pause Total time paused (in seconds)
	 * @param rewind Total time rewinded (in seconds)
	 * @param forward Total time forwarded (in seconds)
	 * @param replay Total time vieved (in seconds)
	 * */
	@Override
	public void sendVideoRawdata(int view_time, int pause, int rewind, int forward, int replay) {
		// Only the first failing check is reported; nothing is returned to the caller.
		if (device_width == 0 || device_height == 0)  {
			staticResponseHandler.onFailureVideoRawData("Error: The device dimmensions must be setted before calling the sendVideoRawdata.");
		} else if (this.content_uuid == null) {
			staticResponseHandler.onFailureVideoRawData("Error: The content uuid is not valid.");
		} else if (fplayer.getPlayer_uuid() == null) {
			staticResponseHandler.onFailureVideoRawData("Error: The player is not selected yet.");	
		} else if (view_time < 0) {
			staticResponseHandler.onFailureVideoRawData("Error: The view_time cannot be negative");		
		} else if (pause < 0) {
			staticResponseHandler.onFailureVideoRawData("Error: The pause cannot be negative");
		} else if (rewind < 0) {
			staticResponseHandler.onFailureVideoRawData("Error: The rewind cannot be negative");
		} else if (forward < 0) {
			staticResponseHandler.onFailureVideoRawData("Error: The forward cannot be negative");
		} else if (replay < 0) {
			staticResponseHandler.onFailureVideoRawData("Error: The replay cannot be negative");
		} else {
			
			// Built straight from the arguments; the buffered rawdata, elements and goals are left
			// untouched.
			JSONObject json = new JSONObject();
			JSONObject jsonData = new JSONObject();
			JSONObject device = new JSONObject();
			try {
				device.put("w", device_width);
				device.put("h", device_height);
							
				jsonData.put("version", "2.2.11");	
				jsonData.put("view_time", view_time);
				jsonData.put("pause", pause);
				jsonData.put("rewind", rewind);
				jsonData.put("forward", forward);
				jsonData.put("replay", replay);
				jsonData.put("device", device);
				
				json.put("player_uuid", fplayer.player_uuid);
				json.put("content_uuid", content_uuid);
				json.put("content_subtype", "video");
				json.put("data", jsonData);
						
				String data = json.toString();
				if (Conf.D) Log.d(LOG_TAG, "-- Video Rawdata --");
				if (Conf.D) Log.d(LOG_TAG,json.toString());
				
				sendApiPostMessage(createAPIURL(BASIC_RAWDATA), data, PelvarioQueueMethods.SendVideoRawdata);	
		
			} catch (JSONException e) {
				String message = "JSONError when preparing RawData.";
				Log.e(LOG_TAG, message);
				staticResponseHandler.onFailureVideoRawData(message);
			}
			
		}
	}

	/**
	 * Calls the callback onSuccessEbookRawData.
	 * @param response JSONObject API's server response
	 */
	void onSuccessSendEbookRawData (int StatusCode, JSONObject response) {
		staticResponseHandler.onSuccessEbookRawData();
	}
	
	/**
	 * Calls the callback onFailureEbookRawData
	 * @param error the error of the request
	 * @param errorResponse JSONObject API's response
	 * */
	void onFailureSendEbookRawData (Throwable error, JSONObject errorResponse) {
		String message;		
		try {
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
				case 400:
					message = "Error SendEbookRawData: " + errorResponse;
					break;
				case 401:
					message = "Error SendEbookRawData: You are not authorized. Api username or api_key may be incorrect.";
					break;
				case 403:
					message = "Error SendEbookRawData: Most likely wrote a wrong URL. Please, check the URL and try again.";
					break;
				case 404:
					message = "Error SendEbookRawData: Wrong URL.";
					break;
				case 500:
					message = "Internal Error SendEbookRawData: Please, try again later.";
					break;
				default:
					message = "Error SendEbookRawData: Could not excecute the request. Please, try again later.";
					break;
			}
		} catch (Exception e) {
			message = "Error SendEbookRawData: " + error.getClass().getName() + " when connecting the server. Please, try again later.";
		}
		Log.e(LOG_TAG, message);
		staticResponseHandler.onFailureEbookRawData(message + "--" + this.toString());

	}

	/**
	 * Sends Rawdata of an Stories content (eBook) to the Pelvario API. 
	 * Use startPlaying to activate timestamp.
	 * @param numPage int containing the page number of the Ebook
	 * @param readToMe Indicates if the Ebook has been read out loud (true or false)
	 * @param text Indicates if the text of the ebook is shown (true or false)
	 */
	@Override
	public void sendEbookRawData(int numPage, boolean text, boolean readToMe) {
		
		if (this.gameplay_uuid == null) {
			staticResponseHandler.onFailureEbookRawData("Error: gameplay_uuid can not be null");
		} else if (this.contentapp_uuid == null) {
			staticResponseHandler.onFailureEbookRawData("Error: contentapp_uuid can not be null");
		} else if (this.content_uuid == null) {
			staticResponseHandler.onFailureEbookRawData("Error: content_uuid can not be null");
		} else if (numPage <= 0) {
			staticResponseHandler.onFailureEbookRawData("Error: Num page cannot be negative or 0.");
		} else {
			JSONObject json = new JSONObject();
			try {
				// 0 when startPlaying was not called.
				rawdata.setElapsed_time(setTimestamp());
				rawdata.setEbookNumPage(numPage);
				rawdata.setEbookText(text);
				rawdata.setEbookReadMySelf(readToMe);				
				include_elements_in_rawdata();
				include_goals_in_rawdata();

				ArrayList<String> messages = rawdata.validate_ebook_rawdata();	
				// Validation problems are only logged; the data is sent anyway.
				if (messages != null && Conf.D) Log.w(LOG_TAG, messages.toString());
			
				JSONObject jsonData = rawdata.packEbook();
				
				json.put("player_uuid", fplayer.player_uuid);
				json.put("content_uuid", content_uuid);
				json.put("contentapp_uuid", contentapp_uuid);
				json.put("gameplay_uuid", gameplay_uuid);
				json.put("content_subtype", "ebook");
				json.put("data", jsonData);
					
				String data = json.toString();
				if (Conf.D) Log.d(LOG_TAG, "-- Ebook Rawdata --");
				if (Conf.D) Log.d(LOG_TAG,json.toString());
				sendApiPostMessage(createAPIURL(BASIC_RAWDATA), data, PelvarioQueueMethods.SendEbookRawdata);
				// After queuing, buffers and the timer are reset, so timestamps stay 0 until
				// startPlaying is called again.
				rawdata.resetData();
				resetStartPlaying();
				
			} catch (JSONException e) {
				String message = "JSONError when preparing RawData.";
				Log.e(LOG_TAG, message);
				staticResponseHandler.onFailureEbookRawData(message);
			}

		}
	}
	
	/**
	 * Calls the callback onSuccessGameRawData. 
	 * @param response JSONObject API's server response
	 */
	void onSuccessSendGameRawData(int StatusCode, JSONObject response) {
		staticResponseHandler.onSuccessGameRawData();
	}

	/**
	 * Calls the callback onFailureGameRawdata. 
	 * @param error the error of the request
	 * @param content JSONObject the API response
	 * */
	void onFailureSendGameRawData(Throwable error, JSONObject content) {    
		String message;
		try {
			HttpResponseException  httpError = (HttpResponseException) error;
			switch (httpError.getStatusCode()) {
				case 400:
					message = "Error SendGameRawData: " + content.toString();
					break;
				case 401:
					message = "Error SendGameRawData: You are not authorized. Api username or api_key may be incorrect.";
					break;
				case 403:
					message = "Error SendGameRawData: Most likely wrote a wrong URL. Please, check the URL and try again.";
					break;
				case 404:
					message = "Error SendGameRawData: Wrong URL.";
					break;
				case 500:
					message = "Internal Error SendGameRawData: Please, try again later.";
					break;
				default:
					message = "Error SendGameRawData: Could not excecute the request. Please, try again later.";
					break;
			}

		} catch (Exception e) {
			message = "Error SendGameRawData: " + error.getClass().getName() + " when connecting the server. Please, try again later.";
		}
		Log.e(LOG_TAG, message);
		staticResponseHandler.onFailureGameRawdata(message);
	}
	
	/**
	 * Sends Rawdata of an Games content (game) to the Pelvario API. 
	 * Use startPlaying to activate and automatically fill the elapsed_time tag.
	 */
	@Override
	public void sendGameRawData() {
		
		// subcontent_uuid is set only by createGameplay(String), so game rawdata needs that
		// variant.
		if (this.gameplay_uuid == null) {
			staticResponseHandler.onFailureGameRawdata("Error: gameplay_uuid can not be null");
		} else if (this.subcontent_uuid == null) {
			staticResponseHandler.onFailureGameRawdata("Error: subcontent_uuid can not be null");
		} else if (this.contentapp_uuid == null) {
			staticResponseHandler.onFailureGameRawdata("Error: contentapp_uuid can not be null");
			
		} else {
			JSONObject json = new JSONObject();
			try {
				rawdata.setElapsed_time(setTimestamp());
				include_elements_in_rawdata();
				include_goals_in_rawdata();

				ArrayList<String> messages = rawdata.validate_game_rawdata();
				if (messages.size() > 0 && Conf.D) Log.w(LOG_TAG,messages.toString());
				
				JSONObject jsonData = rawdata.packGame();
				
				json.put("player_uuid", fplayer.player_uuid);
				json.put("contentapp_uuid", contentapp_uuid);
				json.put("subcontent_uuid", subcontent_uuid);
				json.put("gameplay_uuid", gameplay_uuid);
				json.put("content_subtype", "game");
				json.put("data",jsonData);
					
				String data = json.toString();
				if (Conf.D) Log.d(LOG_TAG, "-- Game Rawdata --" );
				if (Conf.D) Log.d(LOG_TAG,json.toString());		
				sendApiPostMessage(createAPIURL(BASIC_RAWDATA), data, PelvarioQueueMethods.SendGameRawdata);
				rawdata.resetData();
				resetStartPlaying();
			} catch (JSONException e) {
				String message = "JSONError when preparing RawData.";
				Log.e(LOG_TAG, message);
				staticResponseHandler.onFailureGameRawdata(message);
			}
		}
	}
	
	/**
	 * Add a Goal to the buffer.
	 * If Instructions element does not exist, then the string is cleaned.
	 * @param goal Goal to add
	 * @return returning PelvarioResponse that indicates if the Goal could be added or not
	 */
	@Override
	public PelvarioResponse addGoal(Goal goal){
		PelvarioResponse response = PelvarioResponse.Valid;
		if (goal == null) {
			if (Conf.D) Log.e(LOG_TAG,"Added null Goal");
			response = PelvarioResponse.NullObject;
		} else if (rawdataVars.goal_ids.contains(goal.get_id())) {
			if (Conf.D) Log.w(LOG_TAG,"Repeated Goal: " + goal.get_id());
			response = PelvarioResponse.NonUniqueId;
		} else {
			// An instruction naming an element not yet added is blanked, and the goal is still
			// added.
			if (goal.get_instructions() != null && !rawdataVars.element_ids.contains(goal.get_instructions())) {
				if (Conf.D) Log.w(LOG_TAG,"Instructions element does not exist: '" + goal.get_instructions() + "' for goal '" + goal.get_id() + "'");
				goal.set_instructions("");
				PelvarioResponse instructionsResponse = PelvarioResponse.InvalidId;
			}
			goal.set_appears(setTimestamp());
			response = goal.validate_goal(rawdataVars.element_ids);
			// Added whatever validate_goal returned.
			rawdataVars.goal_ids.add(goal.get_id());
			rawdataVars.goal_list.add(goal);
			if (Conf.D) Log.i(LOG_TAG,"Added goal: '" + goal.get_id() + "'");
		}
		return response;
	}

	/**
	 * Add an Array of Goals to the Rawdata
	 * @param goals Array of Goals to add
	 * @return returning PelvarioResponse that indicates if all the Goals could be added or not
	 */
	@Override
	public PelvarioResponse addGoals(List<Goal> goals) {
		if (!goals.isEmpty()) {
			PelvarioResponse res;
			// Stops at the first non-Valid goal; earlier goals and the failing one stay added.
			rawdataVars.multipleAddTimestamp = setTimestamp();
			for (int i=0;i<goals.size();i++) {
				res = addGoal(goals.get(i));
				if (res != PelvarioResponse.Valid){
					rawdataVars.multipleAddTimestamp = DefaultValues.unstarted_multiple_add;
					return res;
				}
			}
			rawdataVars.multipleAddTimestamp = DefaultValues.unstarted_multiple_add;
			return PelvarioResponse.Valid;
		} else {
			if (Conf.D) Log.w(LOG_TAG,"Empty Goals array");
			return PelvarioResponse.EmptyArray;
		}
	}

	/**
	 * Add an Interaction (Tap or Swipe) to the buffer (on the screen, unintentional object taps included)
	 * @param t type of event
	 * @param goal_type ID of the Goal UUID related with the event
	 * @return returning PelvarioResponse that indicates if the Interaction could be added or not
	 */
	@Override
	public PelvarioResponse newBasicInteraction(String t, String goal_type) {
		// Each shorter overload passes nulls for the values it leaves out.
		return newBasicInteraction(t, null, goal_type, null, null, null);
	}

	/**
	 * Add an Interaction (Tap or Swipe) to the buffer
	 * @param t type of event
	 * @param object_type ID of the Element UUID that was tapped
	 * @param goal_type ID of the Goal UUID related with the event
	 * @return returning PelvarioResponse that indicates if the Interaction could be added or not
	 */
	@Override
	public PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type) {	
		return newBasicInteraction(t, object_type, goal_type, null, null, null);
	}
	
	/**
	 * Add an Interaction (Tap or Swipe) to the buffer
	 * @param t type of event
	 * @param object_type ID of the Element UUID that was interacted with
	 * @param goal_type ID of the Goal UUID related with the event
	 * @param lifetime Duration of the event
	 * @return returning PelvarioResponse that indicates if the Interaction could be added or not
	 */
	@Override
	public PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type, Integer lifetime) {
		return newBasicInteraction(t, object_type, goal_type, lifetime, null, null);
	}
	
	/**
	 * Add an Interaction (Tap or Swipe) to the buffer
	 * @param t type of event
	 * @param object_type ID of the Element UUID that was interacted with
	 * @param goal_type ID of the Goal UUID related with the event
	 * @param n_concurrent_oks Number of concurrent OKs
	 * @param n_concurrent_kos Number of concurrent KOs
	 * @return returning PelvarioResponse that indicates if the Interaction could be added or not
	 */
	@Override
	public PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type, Integer n_concurrent_oks, 
			Integer n_concurrent_kos) {
		return newBasicInteraction(t, object_type, goal_type, null, n_concurrent_oks, n_concurrent_kos);
	}
	
	/**
	 * Add an Interaction (Tap or Swipe) to the buffer
	 * @param t type of event
	 * @param object_type ID of the Element UUID that was interacted with
	 * @param goal_type ID of the Goal UUID related with the event
	 * @param lifetime Duration of the event
	 * @param n_concurrent_oks Number of concurrent OKs
	 * @param n_concurrent_kos Number of concurrent KOs
	 * @return returning PelvarioResponse that indicates if the Interaction could be added or not
	 */
	@Override
	public PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type, Integer lifetime,
			Integer n_concurrent_oks, Integer n_concurrent_kos) {
		PelvarioResponse response = PelvarioResponse.Valid;
		// The id is lowercased before lookup, so goals must be stored with lowercase ids to match;
		// goal_type must not be null.
		if (!rawdataVars.goal_ids.contains(goal_type.toLowerCase(LOC_ENG))) {
			if (Conf.D) Log.w(LOG_TAG,"BasicInteraction's goal_type '" + goal_type.toLowerCase(LOC_ENG) + "' has not been declared");
			response = PelvarioResponse.InvalidId;
		} else if (object_type != null && !rawdataVars.element_ids.contains(object_type.toLowerCase(LOC_ENG))) {
			if (Conf.D) Log.w(LOG_TAG,"BasicInteraction's object_type '" + object_type.toLowerCase(LOC_ENG) + "' has not been declared");
			response = PelvarioResponse.InvalidId;		
		} else {
			try {
				// The type must name an InteractionType constant in lowercase; a null type lands
				// in the NullPointerException branch.
				InteractionType.valueOf(t.toLowerCase(LOC_ENG));
			} catch(NullPointerException e){
				if (Conf.D) Log.w(LOG_TAG,"BasicInteraction's wrong type.");
				response = PelvarioResponse.InvalidType;
				return response;
			} catch(IllegalArgumentException e) {
				if (Conf.D) Log.w(LOG_TAG,"BasicInteraction's wrong type.");
				response = PelvarioResponse.InvalidType;
				return response;
			}
			// Negative counts are clamped to 0 and still recorded, with NegativeInteger returned.
			if (lifetime != null && lifetime < 0) {
				if (Conf.D) Log.w(LOG_TAG,"BasicInteraction's lifetime cannot be negative.");
				response = PelvarioResponse.NegativeInteger;
				lifetime = 0;
			}
			if (n_concurrent_oks != null && n_concurrent_oks < 0) {
				if (Conf.D) Log.w(LOG_TAG,"BasicInteraction's n_concurrent_oks cannot be negative.");
				response = PelvarioResponse.NegativeInteger;
				n_concurrent_oks = 0;
			}
			if (n_concurrent_kos != null && n_concurrent_kos < 0) {
				if (Conf.D) Log.w(LOG_TAG,"BasicInteraction's n_concurrent_kos cannot be negative.");
				response = PelvarioResponse.NegativeInteger;
				n_concurrent_kos = 0;
			}
			// Still recorded, with "happens" set to 0.
			if (rawdataVars.startRawdata == DefaultValues.unstarted_rawdata) {
				if (Conf.D) Log.w(LOG_TAG,"BasicInteraction called without calling StartPlaying before.");
				response = PelvarioResponse.RawdataNotInitialized;
			}
			try {
				JSONObject interaction_json = new JSONObject();
				interaction_json.put("t", t.toLowerCase(LOC_ENG));
				interaction_json.put("happens", setTimestamp());
				if (lifetime != null) {
					interaction_json.put("lifetime", lifetime);	
				}
				if (n_concurrent_oks != null) {
					interaction_json.put("n_concurrent_oks", n_concurrent_oks);
				}
				if (n_concurrent_kos != null) {
					interaction_json.put("n_concurrent_kos", n_concurrent_kos);			
				}
				// A null object_type leaves the key out, since put with null removes it.
				interaction_json.put("object_type", object_type);
				interaction_json.put("goal_type", goal_type);
				if (Conf.D) Log.i(LOG_TAG,"New '" + t + "' interaction: [" + object_type + ", " + goal_type + "]");
				rawdata.addBasic_interaction(interaction_json);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "JSONError when adding single tap on object.");
				response = PelvarioResponse.JSONError;
			}
		}
		return response;
	}
	

}
