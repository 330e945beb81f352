// Stand-in for AppLovin MAX (com.applovin.mediation.MaxAd): the SDK is not served here.
// Used as a type only.
package com.applovin.mediation;

public interface MaxAd {
}
