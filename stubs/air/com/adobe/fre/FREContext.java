// Stand-in for the Adobe AIR runtime's extension context (the runtime can't be had here).
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A context of the extension: its functions, the host's activity, and the status events it sends to the host.
 */
public abstract class FREContext {

	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** Called by the host: the activity that runs the app. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Keeps the event, in order, for the host to read. */
	public void dispatchStatusEventAsync(String code, String level) {
		// AIR fires an ActionScript StatusEvent; this stub only queues the pair.
		synchronized (statusEvents) {
			statusEvents.add(new String[] {code, level});
		}
	}

	/** Called by the host: the events sent so far, each {code, level}, oldest first; they are removed. */
	public List<String[]> takeStatusEvents() {
		synchronized (statusEvents) {
			List<String[]> events = new ArrayList<String[]>(statusEvents);
			statusEvents.clear();
			return events;
		}
	}
}
