/*
 * Holds the state shared by a group of reveal layouts: a state code for each id, the layout for
 * each id, a set of open ids, an exclusive flag and a lock object. The maps and the set are
 * synchronized wrappers.
 */
package com.cyvara.email.userinterface.customview.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SwipeGroupManager {
    public Map<String, Integer> openStates = Collections.synchronizedMap(new HashMap<>());
    public Map<String, SwipeRevealLayout> layouts = Collections.synchronizedMap(new HashMap<>());
    public Set<String> openIds = Collections.synchronizedSet(new HashSet<>());
    public volatile boolean exclusive = false;
    public final Object lock = new Object();
}
