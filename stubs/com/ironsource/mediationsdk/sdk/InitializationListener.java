// Stand-in for IronSource (mediationsdk.sdk.InitializationListener): the SDK is not served here.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
