// Stand-in for the ad SDK's banner listener type (not served by any registry): the banner tells it that no ad came.
package com.qq.e.ads.banner;

public interface ADListener {
	void onNoAD();
}
