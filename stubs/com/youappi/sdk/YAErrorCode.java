/* Stand-in for the YouAPPi ad network's error codes (ad network stand-in). */
package com.youappi.sdk;

public enum YAErrorCode {
    NO_LOAD, NO_FILL, INVALID_TOKEN, AD_UNIT_INACTIVE, WARMING_UP, SERVER_ERROR, PRELOAD_ERROR,
    AD_IS_ALREADY_SHOWING, PLAYBACK_ERROR, OTHER
}
