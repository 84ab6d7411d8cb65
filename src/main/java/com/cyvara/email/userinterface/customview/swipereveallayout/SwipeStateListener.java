/*
 * Records each layout's swipe state in the group's shared map. When the group is exclusive, it
 * closes every other layout once more than one entry is in state 2 or 3. Each listener is built
 * with its own id and layout, and listeners given the same group read and write the same maps and
 * lock.
 */
package com.cyvara.email.userinterface.customview.swipereveallayout;

import java.util.Map;

public final class SwipeStateListener implements SwipeRevealLayout.SwipeListener {
    public final SwipeGroupManager group;
    public final String id;

    public final SwipeRevealLayout layout;

    public SwipeStateListener(SwipeGroupManager group, String id, SwipeRevealLayout layout) {
        this.group = group;
        this.id = id;
        this.layout = layout;
    }

    @Override
    public final void onStateChanged(int state) {
        // The state is stored before the count below, so this layout's new state is included in
        // it.
        group.openStates.put(id, state);
        if (group.exclusive) {
            // When more than one layout is in state 2 or 3, reset the others and close them.
            synchronized (group.lock) {
                int openCount = 0;
                for (Integer value : group.openStates.values()) {
                    int current = value;
                    if (current != 2 && current != 3) {
                        continue;
                    }
                    openCount++;
                }
                // Example: this layout moves to 2 while another entry is at 3, so the count is 2.
                // Every other entry is reset to 0 and every other layout is closed, while this
                // layout keeps its state.
                if (openCount > 1) {
                    for (Map.Entry<String, Integer> entry : group.openStates.entrySet()) {
                        if (!entry.getKey().equals(id)) {
                            entry.setValue(0);
                        }
                    }
                    for (SwipeRevealLayout other : group.layouts.values()) {
                        if (other != layout) {
                            other.close(true);
                        }
                    }
                }
            }
        }
    }
}
