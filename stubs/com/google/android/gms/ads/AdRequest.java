// Stand-in for the ads SDK's AdRequest: no ad network is reached, a request only says an ad is wanted.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
