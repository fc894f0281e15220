// Stand-in for the ad SDK's banner view (not served by any registry). There is no ad service here:
// it keeps the banner's place as a grey strip at the bottom and tells its listener that no ad came.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class BannerView extends View {
	private ADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(ADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		listener.onNoAD();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}
}
