// Stand-in for the AdMob SDK's AdRequest (not served by any registry here): an empty request.
package com.google.android.gms.ads;

public class AdRequest
{
    /**
     * Takes no options, unlike AdMob's Builder, which has addTestDevice and addKeyword.
     */
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
