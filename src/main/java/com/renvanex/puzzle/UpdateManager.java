/*
 * A worker thread does the transfer while the UI thread owns the dialogs; they share only the
 * volatile cancel flag, and the worker posts progress, dismissal and the install prompt to the
 * main looper. setAPKUrl and setAPKName must be called before showDownloadDialog starts the
 * worker. Only a download that runs to its end without a cancel keeps its file, and its install
 * prompt uses a content URI served by ApkProvider.
 */
package com.renvanex.puzzle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

/**
 * Downloads a new APK into the app's files under the given name, showing the progress, and offers
 * to install it when the download is complete. Cancelling the dialog stops the download.
 */
public class UpdateManager {

	private Activity mContext;
	private String mAPKUrl;
	private String mAPKName;
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;
	/**
	 * Set by the Cancel button on the UI thread and read by the worker before every chunk, hence
	 * volatile.
	 */
	private volatile boolean mCancelled = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Activity context) {
		mContext = context;
	}

	public void setAPKUrl(String url) {
		mAPKUrl = url;
	}

	public void setAPKName(String name) {
		mAPKName = name;
	}

	public void showDownloadDialog() {
		// The horizontal style gives a determinate bar whose 0 to 100 range matches the percent
		// the worker computes.
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		// Not cancelable, so the Cancel button, which always sets the flag, is the only way to
		// close the dialog.
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("正在下载更新")
				.setView(mProgress)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mCancelled = true;
					}
				})
				.setCancelable(false)
				.show();
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		final File apkFile = new File(mContext.getFilesDir(), mAPKName);
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mAPKUrl).openConnection();
			// -1 when the server sends no length, and progress then stays at 0 for the whole
			// download.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int read;
			// Checking the flag before each read stops the download within one 4096-byte chunk of
			// a cancel.
			while (!mCancelled && (read = is.read(buf)) > 0) {
				fos.write(buf, 0, read);
				count += read;
				// The multiplication uses a long so that files over about 21 MB do not overflow
				// int; 524288 bytes of 1048576 gives 50.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				mHandler.post(new Runnable() {
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			// A cancel that arrives after the last chunk still counts as not done, so the file is
			// deleted.
			done = !mCancelled;
		} catch (Exception e) {
			Log.e("UpdateManager", "download failed", e);
		}
		if (!done) {
			// Removes the partial file after a cancel or an exception, so no incomplete APK is
			// left to install.
			apkFile.delete();
		}
		final boolean downloaded = done;
		mHandler.post(new Runnable() {
			public void run() {
				// The dialog is dismissed in every case, but the install prompt appears only after
				// a complete download.
				mDownloadDialog.dismiss();
				if (downloaded) {
					showInstallDialog(apkFile);
				}
			}
		});
	}

	private void showInstallDialog(final File apkFile) {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("下载完成，是否安装?")
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The URI carries only the file name, which ApkProvider maps back to the
						// same files directory.
						intent.setDataAndType(Uri.parse("content://" + ApkProvider.AUTHORITY + "/" + apkFile.getName()),
								"application/vnd.android.package-archive");
						// The read grant lets the receiving installer open the content URI through
						// ApkProvider.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						mContext.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
