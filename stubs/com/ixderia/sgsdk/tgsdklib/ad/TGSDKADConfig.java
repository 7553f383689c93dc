/* Stand-in for the ad SDK's scene config (ad SDK stand-in): a scene and its ad type. */
package com.ixderia.sgsdk.tgsdklib.ad;

public class TGSDKADConfig {
    public enum Type { TGAdType3rdCP, TGAdType3rdPop, TGAdType3rdVideo, TGAdType3rdAward, TGAdType3rdNative }

    public final Type type;
    public final String scene;

    public TGSDKADConfig(Type type, String scene) {
        this.type = type;
        this.scene = scene;
    }
}
