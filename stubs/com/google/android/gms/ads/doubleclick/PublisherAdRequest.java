// Stand-in for the ad service's PublisherAdRequest: the ad service can't be had here, so a request
// carries nothing and no ad is ever loaded with it.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
