// Stand-in for the AdMob SDK's AdView (not served by any registry here): a plain grey placeholder,
// banner-sized by the layouts, that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while AdMob's AdView is a ViewGroup.
 */
public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Returns at once; AdMob's loadAd fetches an ad in the background.
     */
    public void loadAd(AdRequest adRequest)
    {
    }
}
