// Stand-in for the Calldorado SDK (not served by any registry): targeting data the host app hands to the
// SDK (age and gender).
package com.calldorado.ad.data_models;

public class TargetingInfo {
    public final String age;
    public final String gender;

    public TargetingInfo(String age, String gender) {
        this.age = age;
        this.gender = gender;
    }
}
