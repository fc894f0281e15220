// Stand-in for the ad SDK's banner size (not served by any registry): the one size the app asks for.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
