// Stand-in for the companion Pelvario App (the real one can't be had here): it answers the SDK's request for
// the player with a broadcast carrying the player UUID it was given, or stays silent when it has none, and can
// be installed so that the package manager finds its launch intent. It runs on Robolectric's Android host.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.pelvario.android.sdk.ReceivePlayer;

public class CompanionApp {

	public static final String PACKAGE = "pelvario.Monodroid";
	private static final String SERVICE_ACTION = "com.xamarin.ServicePelvario";

	private final Application application;
	private final String playerUuid;

	/** @param playerUuid the player it answers with; null keeps it silent */
	public CompanionApp(Application application, String playerUuid) {
		this.application = application;
		this.playerUuid = playerUuid;
	}

	/** Installs the app with a launcher activity. */
	public void install() {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		shadowOf(application.getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
		shadowOf(application.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(application.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	/** Answers each request for the player started since the last call. */
	public void answerRequests() {
		Intent request;
		while ((request = shadowOf(application).getNextStartedService()) != null) {
			if (SERVICE_ACTION.equals(request.getAction()) && PACKAGE.equals(request.getPackage()) && playerUuid != null) {
				Intent reply = new Intent(request.getStringExtra("BroadCastToPelvario"));
				reply.putExtra(ReceivePlayer.PLAYER_UUID, playerUuid);
				application.sendBroadcast(reply);
			}
		}
	}
}
