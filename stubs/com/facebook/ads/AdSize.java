// Stand-in for the ad SDK's AdSize: no ad service is reached and no ad is ever served.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
