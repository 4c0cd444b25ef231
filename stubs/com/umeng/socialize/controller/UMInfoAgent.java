// Stand-in for Umeng's sign-in store: forgets the accounts signed in on a platform.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {

	public static void removeOauth(Activity activity, SHARE_MEDIA platform) {
		UMSocialService.accounts.removeIf(account -> account.getPlatform().equals(platform.toString()));
	}
}
