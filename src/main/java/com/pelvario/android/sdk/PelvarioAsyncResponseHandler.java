package com.pelvario.android.sdk;

/**
 * Callbacks of the SDK's requests to the Pelvario API. The defaults do nothing; override the ones the app needs.
 */
public class PelvarioAsyncResponseHandler {

	public void onSuccessContentApp() {}

	public void onFailureContentApp(String errorMessage) {}

	public void onSuccessGetPlayerByUUID() {}

	public void onFailureGetPlayerByUUID(String errorMessage) {}

	public void onSuccessCreateGameplay() {}

	public void onFailureCreateGameplay(String errorMessage) {}

	public void onSuccessCloseGameplay() {}

	public void onFailureCloseGameplay(String errorMessage) {}

	public void onSuccessVideoRawData() {}

	public void onFailureVideoRawData(String errorMessage) {}

	public void onSuccessEbookRawData() {}

	public void onFailureEbookRawData(String errorMessage) {}

	public void onSuccessGameRawData() {}

	public void onFailureGameRawdata(String errorMessage) {}
}
