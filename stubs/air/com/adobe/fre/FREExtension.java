// Stand-in for the Adobe AIR runtime's extension interface (the runtime can't be had here).
package com.adobe.fre;

/**
 * What the host loads: it calls initialize, then createContext, and dispose at the end.
 */
public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
