// Stand-in for the Calldorado SDK (not served by any registry): the ad page of the SDK's debug
// dialog, a plain fragment.
package com.calldorado.ui.debug_dialog_items.debug_fragments;

import androidx.fragment.app.Fragment;

public class AdFragment extends Fragment {
    public static int y;
}
