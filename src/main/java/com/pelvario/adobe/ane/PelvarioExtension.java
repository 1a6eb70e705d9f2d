/*
 * AIR native extension entry point: createContext ignores contextType and returns a fresh
 * PelvarioExtensionContext on every call, while initialize and dispose only log.
 */
package com.pelvario.adobe.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PelvarioExtension implements FREExtension {
	
	private static final String LOG_TAG = "Pelvario ANE Android";

    @Override
    public void dispose() {
        Log.d(LOG_TAG, "Disposed the PelvarioExtension.");
    }

    @Override
    public FREContext createContext(String contextType) {
        return new PelvarioExtensionContext();
    }

    @Override
    public void initialize() {
        Log.d(LOG_TAG, "Initialized the PelvarioExtension.");
    }
}
