package com.renvofen.mmtv;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each font from the assets once and hands out the same Typeface afterwards. A font that
 * cannot be loaded gives null, and the caller keeps its default font.
 */
public class FontCache {

	/**
	 * Hashtable's methods are synchronized, so callers on several threads may share it.
	 */
	private static final Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	public static Typeface get(String name, Context context) {
		Typeface tf = fontCache.get(name);
		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(context.getAssets(), name);
			} catch (Exception e) {
				// A failure is not cached, so a later call tries the asset again.
				return null;
			}
			fontCache.put(name, tf);
		}
		return tf;
	}
}
