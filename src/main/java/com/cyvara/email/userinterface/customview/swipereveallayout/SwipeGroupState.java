/*
 * Holds the shared, synchronized bookkeeping for a group of swipe layouts: each key's last
 * reported state, the layout registered under that key, and whether only one layout may stay open
 * at once.
 */
package com.cyvara.email.userinterface.customview.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SwipeGroupState {
    public Map<String, Integer> states = Collections.synchronizedMap(new HashMap<>());
    public Map<String, SwipeRevealLayout> layouts = Collections.synchronizedMap(new HashMap<>());
    public Set<String> openIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Volatile so every listener reads the latest mode without taking the lock.
     */
    public volatile boolean exclusiveMode = false;

    /*
     * Used to prevent concurrent issues when the group closes other swiped views.
     */
    public final Object lock = new Object();
}
