/*
 * Stand-in for the ad SDK's server request (ad SDK stand-in): one monitor event (its name, the ad
 * network and a detail) for the ad server, written to and read back from JSON.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class Request {
    public boolean cacheable = false;
    public long queueId = 0;
    public final String event;
    public final String sdk;
    public final String info;

    public Request(String event, String sdk, String info) {
        this.event = event;
        this.sdk = sdk;
        this.info = info;
    }

    public String toJsonString() {
        return new JSONObject(Map.of("event", event, "sdk", sdk, "info", info)).toString();
    }

    public static Request fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new Request(o.getString("event"), o.getString("sdk"), o.getString("info"));
    }
}
