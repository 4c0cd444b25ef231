// Stand-in for Umeng's social service: a plain dialog offers the configured platforms; signing in on one keeps an account for it in memory, and a share succeeds only on a platform signed in.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UMSocialService {

	static final List<SnsAccount> accounts = new ArrayList<SnsAccount>();
	static SnsAccount loginAccount;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private String shareContent;
	private UMImage shareImage;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		postListeners.add(listener);
	}

	public void openShare(Activity activity, boolean directShare) {
		choosePlatform(activity, "分享到", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SHARE_MEDIA platform = config.platforms[which];
				// Real Umeng posts to the platform; this stub sends nothing and reports 200 only
				// when an account for that platform was signed in, otherwise -101.
				int eCode = -101;
				for (SnsAccount account : accounts) {
					if (account.getPlatform().equals(platform.toString())) {
						eCode = 200;
					}
				}
				Log.i("UMSocialService", "share to " + platform + " [" + eCode + "]: " + shareContent + ", image " + shareImage);
				for (SocializeListeners.SnsPostListener listener : postListeners) {
					listener.onStart();
					listener.onComplete(platform, eCode, entity);
				}
			}
		}, null);
	}

	public void showLoginDialog(Activity activity, final SocializeListeners.LoginListener listener) {
		choosePlatform(activity, "登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SHARE_MEDIA platform = config.platforms[which];
				// No OAuth takes place, unlike Umeng: the account gets a random usid, and
				// loginFailed is never called.
				String usid = UUID.randomUUID().toString();
				loginAccount = new SnsAccount(platform + "用户" + usid.substring(0, 4), usid, platform.toString());
				accounts.add(loginAccount);
				listener.loginSuccessed(platform, true);
			}
		}, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.dissmiss();
			}
		});
	}

	public void getUserInfo(Activity activity, SocializeListeners.FetchUserListener listener) {
		listener.onStart();
		// Answers at once from memory with status 200 rather than fetching from Umeng's server.
		listener.onComplete(200, new SocializeUser(new ArrayList<SnsAccount>(accounts), loginAccount));
	}

	public void loginout(Activity activity, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		loginAccount = null;
		listener.onComplete(200, entity);
	}

	private void choosePlatform(Activity activity, String title, DialogInterface.OnClickListener chosen,
			DialogInterface.OnDismissListener dismissed) {
		String[] names = new String[config.platforms.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = config.platforms[i].toString();
		}
		new AlertDialog.Builder(activity).setTitle(title).setItems(names, chosen).setOnDismissListener(dismissed).show();
	}
}
