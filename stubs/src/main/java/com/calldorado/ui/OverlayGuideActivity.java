// Stand-in for the Calldorado SDK (not served by any registry): the SDK's guide screen for the overlay permission, a plain activity.
package com.calldorado.ui;

import android.app.Activity;

public class OverlayGuideActivity extends Activity {
}
