/*
 * Stand-in for Google Play services' AdMob banner, which needs the ad service and can't run here:
 * a plain, empty view that layouts can hold and that takes no room; loadAd loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
