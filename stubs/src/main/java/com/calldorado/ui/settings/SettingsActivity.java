// Stand-in for the Calldorado SDK (not served by any registry): the SDK's call settings screen, a plain activity.
package com.calldorado.ui.settings;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
