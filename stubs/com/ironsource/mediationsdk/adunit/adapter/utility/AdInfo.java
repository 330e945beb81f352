// Stand-in for IronSource (mediationsdk.adunit.adapter.utility.AdInfo): the SDK is not served here.
// Used as a type only.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
