/*
 * Stand-in for Google Play services' AdMob banner, which needs the ad service and can't run here:
 * a plain, empty View that layouts can hold; loadAd loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
