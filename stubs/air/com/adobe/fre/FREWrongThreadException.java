// Stand-in for an exception of the Adobe AIR runtime (the runtime can't be had here).
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
