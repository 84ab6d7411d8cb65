package com.base.loadlib.appstart.adshouse;

import java.util.ArrayList;

/**
 * House-ads config: the promoted apps and, per placement, the id (or ids) of the app to show.
 */
public class CrossRespose {
    public ArrayList<CrossEntity> adsdata;

    public int homeBanner;
    public int homeNative;
    public int homePopup;
    public int otherBanner;
    public int otherNative;

    public ArrayList<Integer> homeList;
    public ArrayList<Integer> homeExit;
    public ArrayList<Integer> otherList;
}
