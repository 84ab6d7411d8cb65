// Stand-in for the Calldorado SDK (not served by any registry): base of the SDK's ad loaders (the
// SDK ships it under this obfuscated name).
package com.calldorado.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.ad.data_models.AdProfileModel;

public abstract class BTZ {
    public final Context OPt;
    public final AdProfileModel adProfileModel;

    public BTZ(Context context, AdProfileModel adProfileModel) {
        this.OPt = context;
        this.adProfileModel = adProfileModel;
    }

    /** The view the loaded ad is shown in. */
    public abstract ViewGroup yz5();
}
