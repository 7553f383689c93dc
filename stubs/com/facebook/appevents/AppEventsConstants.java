/*
 * Stand-in for Facebook's standard event names (ad-measurement stand-in).
 */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
    public static final String EVENT_NAME_ADDED_TO_CART = "fb_mobile_add_to_cart";
}
