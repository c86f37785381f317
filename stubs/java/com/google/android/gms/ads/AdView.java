package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner: a grey bar that says it is an ad. No network.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
        setTextColor(0xFF424242);
    }

    /**
     * Sets fixed text at once; the library's AdView fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad (stand-in banner)");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
