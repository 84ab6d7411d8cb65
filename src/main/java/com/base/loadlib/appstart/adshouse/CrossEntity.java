package com.base.loadlib.appstart.adshouse;

/**
 * One promoted app of the house-ads config: its id and the images of each placement.
 */
public class CrossEntity {
    public int id;
    public String iconUrl;
    public String iconUrlFull;
    public String nativeUrl;
    public String popupUrl;
    public String storeUrl;
}
