/* Stand-in for the ad SDK's initialize answer (ad SDK stand-in). */
package com.ixderia.sgsdk.tgsdklib;

import java.util.Map;

public interface TGSDKServiceResultCallBack {
    void onSuccess(Object result, Map<String, String> info);
    void onFailure(Object result, String error);
}
