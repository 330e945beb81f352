// Stand-in for IronSource (mediationsdk.model.Placement): the SDK is not served here.
// Used as a type only.
package com.ironsource.mediationsdk.model;

public class Placement {
}
