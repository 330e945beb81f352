// Stand-in for Google Mobile Ads (initialization.InitializationStatus): the SDK is not served here.
// Used as a type only.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
