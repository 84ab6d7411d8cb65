// Stand-in for the Calldorado SDK (not served by any registry): one ad profile (ad unit) of the
// SDK's ad configuration.
package com.calldorado.ad.data_models;

public class AdProfileModel {
    public String adunitID;
    public String zone;

    public AdProfileModel(String adunitID, String zone) {
        this.adunitID = adunitID;
        this.zone = zone;
    }

    /** The ad unit id. */
    public String Rpt() {
        return adunitID;
    }

    /** The zone the ad is shown in. */
    public String D8j() {
        return zone;
    }
}
