// Stand-in for Umeng's social settings: the platforms that sign-in and sharing offer.
package com.umeng.socialize.bean;

public class SocializeConfig {

	public SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}
