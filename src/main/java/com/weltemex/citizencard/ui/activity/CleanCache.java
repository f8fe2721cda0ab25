/*
 * Empties the internal and external cache directories by recursively deleting what they hold; the
 * two cache directories themselves stay.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Context;

import java.io.File;

/** Clears the app's cache folders (internal and external). */
class CleanCache {

	static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		// A null directory, such as when no external storage is present, or an unreadable listing
		// just returns.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Subdirectories are emptied first, since File.delete removes only empty directories.
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
