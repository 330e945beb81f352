// Stand-in for Google Mobile Ads (rewarded.RewardItem): the SDK is not served here. Used as a type
// only.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
