/*
 * Holds one package-private static string constant for the media classes.
 */
package com.braroro.andy.media;

public class ContentConstants {
	static String uploadName = "ContentUpload";

}
