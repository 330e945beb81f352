// Stand-in for AppLovin MAX (com.applovin.sdk.AppLovinSdkConfiguration): the SDK is not served here.
// Used as a type only.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
