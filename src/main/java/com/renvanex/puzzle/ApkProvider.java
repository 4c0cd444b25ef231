/*
 * Serves any file in the files directory by its name, always read-only and always typed as an APK;
 * every other provider operation does nothing and returns null or 0.
 */
package com.renvanex.puzzle;

import java.io.File;
import java.io.FileNotFoundException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * Lets the package installer read an APK that UpdateManager downloaded into the app's files:
 * content://com.renvanex.puzzle.apk/<name>.
 */
public class ApkProvider extends ContentProvider {

	static final String AUTHORITY = "com.renvanex.puzzle.apk";

	@Override
	public boolean onCreate() {
		// There is nothing to set up, and returning true reports a successful start.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last path segment names the file, so a URI ending in app.apk opens
		// files/app.apk; a name with no such file makes open throw FileNotFoundException.
		File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
		// The requested mode is ignored, and the descriptor is always read-only.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
