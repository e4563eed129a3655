// Stand-in for the ad SDK's AdError: no ad service is reached and no ad is ever served.
package com.facebook.ads;

public class AdError {
}
