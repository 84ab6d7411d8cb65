/*
 * Records each swipe layout's state changes in a shared group and, when the group is exclusive,
 * closes the other layouts once more than one is open or opening.
 */
package com.cyvara.email.userinterface.customview.swipereveallayout;

import java.util.Map;

public class SwipeGroupStateListener implements SwipeRevealLayout.SwipeStateListener {

    public final SwipeGroupState group;
    public final String key;
    public final SwipeRevealLayout layout;

    public SwipeGroupStateListener(SwipeGroupState group, String key, SwipeRevealLayout layout) {
        this.group = group;
        this.key = key;
        this.layout = layout;
    }

    @Override
    public void onStateChanged(int state) {
        // The state is stored before the mode check, so the map stays current even when exclusive
        // mode is off.
        group.states.put(key, state);
        if (group.exclusiveMode) {
            // Holding the group lock keeps two listeners from counting and closing at the same
            // time.
            synchronized (group.lock) {
                // Count layouts that are open (2) or being dragged open (3)
                int openStates = 0;
                for (int s : group.states.values()) {
                    if (s == 2 || s == 3) {
                        openStates++;
                    }
                }
                // Example: this layout reports 3 while another is at 2, giving a count of 2, so
                // every other key is reset to 0 and every other layout is closed.
                if (openStates > 1) {
                    for (Map.Entry<String,Integer> entry: group.states.entrySet()) {
                        if (!entry.getKey().equals(key)) {
                            entry.setValue(0);
                        }
                    }
                    for(SwipeRevealLayout other: group.layouts.values()) {
                        // Compared by reference, so only this listener's own layout stays open.
                        if(other != layout) {
                            other.close(true);
                        }
                    }
                }
            }
        }
    }
}
