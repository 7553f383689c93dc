/* Stand-in for the YouAPPi ad network's ad screen (ad network stand-in): it must be declared in the manifest. */
package com.youappi.sdk;

import android.app.Activity;

public class AdActivity extends Activity {
}
