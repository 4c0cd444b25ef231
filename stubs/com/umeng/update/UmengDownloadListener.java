// Stand-in for Umeng's update download listener.
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadEnd(int result);
}
