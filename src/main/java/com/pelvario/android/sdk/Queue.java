/*
 * Persists each request as a row of an SQLite table and sends the rows through the SDK one at a
 * time, lowest id first. save only stores; a send starts when AquireQueueAccess is called and
 * finds the queue neither suspended nor busy. When the answer arrives, AnswerHandler calls the SDK
 * success or failure method chosen by the row's queue method. Then answered deletes the row,
 * clears the busy flag and starts the next send, so the queue drains itself until it is empty or
 * suspended.
 */
package com.pelvario.android.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelvario.android.sdk.constants.Conf;
import com.pelvario.android.sdk.constants.PelvarioQueueMethods;

import org.json.JSONObject;

/**
 * Stores the requests to the Pelvario API in SQLite and sends them one at a time, oldest first.
 * Each answer goes to the SDK method of its queue method; then the request is removed and the next one is sent.
 */
class Queue extends SQLiteOpenHelper {

	private static final String LOG_TAG = "PelvarioSDK";
	private static final String DB_NAME = "pelvario_queue.db";
	private static final String TABLE = "queue";

	/**
	 * Does the HTTP sends and receives every answer through the success and failure methods that
	 * AnswerHandler picks.
	 */
	private final PelvarioSDK sdk;
	/**
	 * Set by onSuspend. A request already in flight still finishes, but answered then sends
	 * nothing more until onResume.
	 */
	private boolean suspended = false;
	/**
	 * True from handing a request to the SDK until answered runs, which keeps at most one request
	 * in flight.
	 */
	private boolean sending = false;

	Queue(Context context, PelvarioSDK sdk) {
		super(context, DB_NAME, null, 1);
		this.sdk = sdk;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT never reuses an id, so ordering by id gives the order in which requests
		// were saved.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, "
				+ "method TEXT NOT NULL, request TEXT, queue_method TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores a request to be sent
	 */
	void save(String url, String method, String request, PelvarioQueueMethods queueMethod) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("method", method);
		values.put("request", request);
		// Stored by enum name and read back with valueOf, so renaming a PelvarioQueueMethods
		// constant makes rows already stored throw when read.
		values.put("queue_method", queueMethod.name());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * Sends the oldest stored request, unless one is being sent or the queue is suspended
	 */
	void AquireQueueAccess() {
		if (suspended || sending) {
			return;
		}
		QueuedObject qObj = oldest();
		if (qObj == null) {
			return;
		}
		sending = true;
		if (Conf.D) Log.d(LOG_TAG, "Sending queued " + qObj.getMethod() + " " + qObj.getQueueMethod());
		JsonHttpResponseHandler handler = new AnswerHandler(qObj);
		// Only the exact string "GET" takes the GET path; anything else, "get" included, is
		// posted.
		if ("GET".equals(qObj.getMethod())) {
			sdk.sendApiGetMessage(qObj, handler);
		} else {
			sdk.sendApiPostMessage(qObj, handler);
		}
	}

	private QueuedObject oldest() {
		// Ordered by id with a limit of "1", so the single row read is the oldest one.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"id", "url", "method", "request", "queue_method"},
				null, null, null, null, "id", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new QueuedObject(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					PelvarioQueueMethods.valueOf(cursor.getString(4)));
		} finally {
			// Closed in finally so the cursor is released even when valueOf throws.
			cursor.close();
		}
	}

	private void remove(QueuedObject qObj) {
		// Deletes by id alone, so rows saved while this one was in flight stay.
		getWritableDatabase().delete(TABLE, "id = ?", new String[] {String.valueOf(qObj.getId())});
	}

	/**
	 * Stops sending; what is stored stays until onResume
	 */
	void onSuspend() {
		suspended = true;
	}

	/**
	 * Sends what is stored
	 */
	void onResume() {
		suspended = false;
		AquireQueueAccess();
	}

	/**
	 * Removes every stored request
	 */
	void truncateDataBase() {
		// Leaves the sending flag alone. An in-flight answer still arrives, and its delete then
		// finds no row.
		getWritableDatabase().delete(TABLE, null, null);
	}

	private void answered(QueuedObject qObj) {
		// Removing the row before clearing the flag and sending again keeps oldest from picking
		// this same row a second time.
		remove(qObj);
		sending = false;
		AquireQueueAccess();
	}

	private class AnswerHandler extends JsonHttpResponseHandler {
		private final QueuedObject qObj;

		AnswerHandler(QueuedObject qObj) {
			this.qObj = qObj;
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			try {
				switch (qObj.getQueueMethod()) {
					case ContentAppByUUID: sdk.onSuccesGetContentAppByUUID(statusCode, response); break;
					case PlayerByUUID: sdk.onSuccessGetPlayerByUUID(statusCode, response); break;
					case TutorByID: sdk.onSuccessGetTutorById(statusCode, response); break;
					case CreateGameplay: sdk.onSuccessCreateFinalGameplay(statusCode, response); break;
					case CloseGameplay: sdk.onSuccessCloseGameplay(statusCode, response); break;
					case SendVideoRawdata: sdk.onSuccesSendVideoRawData(statusCode, response); break;
					case SendEbookRawdata: sdk.onSuccessSendEbookRawData(statusCode, response); break;
					case SendGameRawdata: sdk.onSuccessSendGameRawData(statusCode, response); break;
				}
			} finally {
				// Runs in finally so a throwing SDK method still frees the queue; otherwise
				// sending would stay true and no later request would go out.
				answered(qObj);
			}
		}

		@Override
		public void onFailure(Throwable error, JSONObject content) {
			try {
				switch (qObj.getQueueMethod()) {
					case ContentAppByUUID: sdk.onFailureGetContentAppByUUID(error, content); break;
					case PlayerByUUID: sdk.onFailureGetPlayerByUUID(error, content); break;
					case TutorByID: sdk.onFailureGetTutorById(error, content); break;
					case CreateGameplay: sdk.onFailureCreateFinalGameplay(error, content); break;
					case CloseGameplay: sdk.onFailureCloseGameplay(error, content); break;
					case SendVideoRawdata: sdk.onFailureSendVideoRawData(error, content); break;
					case SendEbookRawdata: sdk.onFailureSendEbookRawData(error, content); break;
					case SendGameRawdata: sdk.onFailureSendGameRawData(error, content); break;
				}
			} finally {
				answered(qObj);
			}
		}

		// An answer whose body is not a JSON object
		@Override
		public void onFailure(Throwable error, String content) {
			// The cast selects the JSONObject overload, so a body that is not JSON goes through
			// the same dispatch with null content.
			onFailure(error, (JSONObject) null);
		}
	}
}
