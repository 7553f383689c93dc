/*
 * Abstract ITGADSDK base whose only content is the adapter version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADSDK;

/**
 * Base of the YouAPPi adapter, naming the adapter version the SDK reports at initialize.
 */
public abstract class TGSDKADYouappiVersion implements ITGADSDK {
    public static final String VERSION = "1.0";
}
