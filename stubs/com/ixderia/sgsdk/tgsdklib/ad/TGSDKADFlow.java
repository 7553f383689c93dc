/* Stand-in for the ad SDK's price flow (ad SDK stand-in): no bidding here, only the type. */
package com.ixderia.sgsdk.tgsdklib.ad;

public class TGSDKADFlow {
    public static class AdFlow {
    }
}
