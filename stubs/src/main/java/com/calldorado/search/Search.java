// Stand-in for the Calldorado SDK (not served by any registry): the result of a caller-id search, handed
// between the SDK's receivers. The stand-in searches no server, so results only come from what
// the SDK stores.
package com.calldorado.search;

import java.io.Serializable;

public class Search implements Serializable {
    private static final long serialVersionUID = 1L;
}
