// Stand-in for the Adobe AIR runtime's host side (the runtime can't be had here): it loads the extension, gives
// its context the app's activity, calls the context's functions by name with FREObjects, and runs Robolectric's
// main looper until the stored requests have had their answers, so the status events can be read.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.pelvario.adobe.ane.PelvarioExtension;

import java.io.File;
import java.util.List;

public class AirHost {

	private static final long WAIT_MS = 15000;

	private final Activity activity;
	private final FREExtension extension = new PelvarioExtension();
	private final FREContext context;
	private final CompanionApp companion;

	public AirHost(Activity activity, CompanionApp companion) {
		this.activity = activity;
		this.companion = companion;
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
	}

	/** Calls the function with arguments of type String, Integer or Boolean; returns its answer, or null. */
	public String call(String name, Object... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Integer) {
				objects[i] = FREObject.newObject((Integer) args[i]);
			} else if (args[i] instanceof Boolean) {
				objects[i] = FREObject.newObject((Boolean) args[i]);
			} else {
				objects[i] = FREObject.newObject((String) args[i]);
			}
		}
		FREObject result = context.getFunctions().get(name).call(context, objects);
		settle();
		return result == null ? null : result.getAsString();
	}

	/** Runs the main looper until no request is stored, for a few seconds at most. */
	public void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_MS;
		do {
			companion.answerRequests();
			shadowOf(Looper.getMainLooper()).idle();
			if (storedRequests() == 0) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** The status events sent since the last call, each {code, level}. */
	public List<String[]> events() {
		return context.takeStatusEvents();
	}

	private long storedRequests() {
		File db = activity.getDatabasePath("pelvario_queue.db");
		if (!db.exists()) {
			return 0;
		}
		SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(database, "queue");
		} finally {
			database.close();
		}
	}
}
