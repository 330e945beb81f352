/*
 * Receives the country code that LocationHelper.getCountryCode has worked out.
 */
package com.solvevo.lichvannien.local;

public interface IFGetCountry {
    void ongetCountry(String code);
}
