// Stand-in for the Calldorado SDK (not served by any registry): the SDK's licences screen, a plain
// activity.
package com.calldorado.ui.settings;

import android.app.Activity;

public class LicensesActivity extends Activity {
    public static int o;
}
