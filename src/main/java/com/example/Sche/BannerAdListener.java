/*
 * Receives the banner's no-ad callback on behalf of the activity it holds, and takes no action on
 * it.
 */
package com.example.Sche;

import com.qq.e.ads.banner.ADListener;

class BannerAdListener implements ADListener{
	final MainActivity parent;
	BannerAdListener(MainActivity parent) {
		super();
		this.parent = parent;
	}
	@Override
	public void onNoAD() {
		//无广告，横幅位置留空
	}
}
