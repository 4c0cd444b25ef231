// Stand-in for Umeng's list of social platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QZONE, SINA, TENCENT, RENREN, DOUBAN
}
