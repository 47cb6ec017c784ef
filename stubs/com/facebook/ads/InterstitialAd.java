// Stand-in for the Audience Network SDK (not served here): with no ad network a load reports an
// error to the listener, and there is never an ad to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onError(this, new AdError("No ad network"));
    }

    public boolean show() {
        return false;
    }
}
