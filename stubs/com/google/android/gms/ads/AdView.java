// Stand-in for the AdMob SDK (not served here): an empty banner slot; with no ad network a load
// only logs its failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.w("Ads", "Banner failed to load: no ad network");
    }
}
