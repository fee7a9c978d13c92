/*
 * Exposes the library version as a public static field that is not final.
 */
package com.akamai.media;

public class AMPLibraryInfo {

	public static String VERSION = "5.33";
}
