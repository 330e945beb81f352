// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MediaContent): the SDK is not served
// here. Used as a type only.
package com.google.android.gms.ads;

public interface MediaContent {
}
