// Stand-in for the StartApp SDK's Ad: the ad an AdEventListener is told about.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
