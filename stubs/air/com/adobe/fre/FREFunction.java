// Stand-in for the Adobe AIR runtime's function interface (the runtime can't be had here).
package com.adobe.fre;

/**
 * A native function that the host calls by its name, with its arguments.
 */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
