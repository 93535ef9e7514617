/*
 * Holds the share title and text templates that the share call fills.
 */
package com.prirolin.op.util;

public class UMengUtil {

	// %s is the app's name, %u the store link.
	public static String sShareTitle = "%s";
	public static String sShareText = "I am playing %s. Get it here: %u";
}
