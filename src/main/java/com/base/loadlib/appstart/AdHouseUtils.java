/*
 * Holds cross-promotion ad data for the app in one static instance. init builds that instance and
 * runs initData, which loads stored or default data and then asks CrossUtils.getConfig for fresh
 * data. Both paths go through fillCrossData, which rebuilds crossEntityHashMap, sets mCrossRespose
 * and prefetches the image URLs through Glide. The getters resolve the slot ids kept in
 * mCrossRespose (homeBanner, homeList, otherList and the rest) against crossEntityHashMap, and
 * return null when nothing matches. A CrossAdSyncListener hears about each successful fill or
 * config error.
 */
package com.base.loadlib.appstart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.base.loadlib.appstart.adshouse.CrossEntity;
import com.base.loadlib.appstart.adshouse.CrossListenner;
import com.base.loadlib.appstart.adshouse.CrossRespose;
import com.base.loadlib.appstart.adshouse.CrossUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;

public class AdHouseUtils {
    private String TAG = "CrossAd ";
    private Context activity;

    /**
     * Maps each entry's id to its entity and is rebuilt by fillCrossData. Only ids above zero are
     * stored, so a slot id of zero or below never resolves.
     */
    private HashMap<Integer, CrossEntity> crossEntityHashMap = new HashMap<>();
    /**
     * Holds the last non-empty response that fillCrossData accepted, or the default set in
     * initData; every getter reads its slot ids from here.
     */
    private CrossRespose mCrossRespose = null;

    private static AdHouseUtils instances;

    /**
     * Unlike init, this never runs initData. If get() runs first, init later finds the instance
     * already built and returns it without loading anything, so the getters keep returning null.
     */
    public static AdHouseUtils get() {

        if (instances == null) {
            instances = new AdHouseUtils(AppContext.get().getContext());
        }

        return instances;
    }

    /**
     * Only the first call that finds no instance builds it and loads data; later calls ignore
     * their context.
     */
    public static AdHouseUtils init(Context context) {
        if (instances == null) {
            instances = new AdHouseUtils(context);
            instances.initData();
        }

        return instances;
    }


    public AdHouseUtils(Context activity) {
        this.activity = activity;
        this.TAG = TAG + activity.getClass().getSimpleName();
    }

    //region Fill Data
    private void fillCrossData(CrossRespose crossRespose) {
        // A null or empty response is ignored, so the previous data and map stay in place.
        if (crossRespose != null && crossRespose.adsdata != null && crossRespose.adsdata.size() > 0) {
            mCrossRespose = crossRespose;
            // Clearing before refilling drops entities whose ids are missing from the new
            // response.
            crossEntityHashMap.clear();

            //Download image
            final ArrayList<String> arrNativeImage = new ArrayList<>();
            for (int id = 0; id < crossRespose.adsdata.size(); id++) {

                CrossEntity item = crossRespose.adsdata.get(id);
                if (item != null) {
                    String popupUrl = item.popupUrl;
                    if (popupUrl != null) {
                        arrNativeImage.add(popupUrl);
                    }

                    String nativeUrl = item.nativeUrl;
                    if (nativeUrl != null) {
                        arrNativeImage.add(nativeUrl);
                    }

                    String storeUrl = item.storeUrl;
                    if (storeUrl != null) {
                        arrNativeImage.add(storeUrl);
                    }

                    String iconUrlFull = item.iconUrlFull;
                    if (iconUrlFull != null) {
                        arrNativeImage.add(iconUrlFull);
                    }

                    String iconUrl = item.iconUrl;
                    if (iconUrl != null) {
                        arrNativeImage.add(iconUrl);
                    }

                    int idCross = item.id;
                    if (idCross > 0) {
                        // A later entry with the same id overwrites an earlier one.
                        crossEntityHashMap.put(idCross, item);
                    }
                }
            }
            downloadImageWithGlide(arrNativeImage);
        }
    }


    /**
     * Each URL is requested as a Bitmap into a target whose callbacks are empty, so nothing is
     * kept here; the effect is that Glide fetches and caches the images ahead of display.
     */
    private void downloadImageWithGlide(final ArrayList<String> arrNativeImage) {
        if (arrNativeImage != null && arrNativeImage.size() > 0) {
            for (String imageUrl : arrNativeImage) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(imageUrl);
                CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };

                requestBuilder.into(customTarget);
            }
        }
    }


    private void initData() {
        if (activity == null) return;

        // When nothing is stored, or the stored data has no ads list, the default from
        // CrossUtils.setDataDefault becomes mCrossRespose.
        if (CrossUtils.getDataInfo(activity) == null
                || (CrossUtils.getDataInfo(activity) != null && CrossUtils.getDataInfo(activity).adsdata == null)) {
            mCrossRespose = CrossUtils.setDataDefault(activity);
        }

        // The map is filled only from what getDataInfo returns at this point, so mCrossRespose can
        // hold the default while crossEntityHashMap stays empty.
        if (CrossUtils.getDataInfo(activity) != null && CrossUtils.getDataInfo(activity).adsdata != null && CrossUtils.getDataInfo(activity).adsdata.size() > 0) {
            fillCrossData(CrossUtils.getDataInfo(activity));
            // When this is reached through init, syncListener is still null because init calls
            // this right after construction. Only the getConfig callback below can reach a
            // listener that is set later.
            if (syncListener != null) {
                syncListener.onSyncSuccess();
            }
        }

        // On success the data goes through fillCrossData, which may drop an empty response, but
        // onSyncSuccess fires either way.
        CrossUtils.getConfig(activity, new CrossListenner() {
            @Override
            public void onError(String msgError) {
                if (syncListener != null) {
                    syncListener.onSyncFail(msgError);
                }
            }

            @Override
            public void onSuccess(CrossRespose crossRespose) {
                fillCrossData(crossRespose);
                if (syncListener != null) {
                    syncListener.onSyncSuccess();
                }
            }
        });
    }
    //endregion

    //region GET - SET method
    public CrossEntity getCrossBannerHome() {
        // Returns the entity whose id equals homeBanner, or null when no data is loaded or that id
        // is not mapped.
        if (crossEntityHashMap == null || mCrossRespose == null || mCrossRespose.adsdata == null || mCrossRespose.adsdata.size() <= 0)
            return null;
        int key = mCrossRespose.homeBanner;
        CrossEntity item = crossEntityHashMap.get(key);
        if (item != null) {
            return item;
        }
        return null;
    }

    /**
     * Keeps the order of homeList and skips ids missing from the map. For example, homeList [3, 7,
     * 9] with only 3 and 9 stored gives [entity 3, entity 9]; if nothing matches, the result is
     * null, not an empty list.
     */
    public ArrayList<CrossEntity> getCrossIconHome() {
        if (crossEntityHashMap == null || mCrossRespose == null || mCrossRespose.adsdata == null || mCrossRespose.adsdata.size() <= 0)
            return null;

        ArrayList<CrossEntity> listIcon = new ArrayList<>();
        ArrayList<Integer> homeList = mCrossRespose.homeList;
        if (homeList != null && homeList.size() > 0) {
            for (int keyIcon : mCrossRespose.homeList) {
                CrossEntity itemIcon = crossEntityHashMap.get(keyIcon);
                if (itemIcon != null) {
                    listIcon.add(itemIcon);
                }
            }
        }

        if (listIcon.size() > 0) {
            return listIcon;
        }
        return null;
    }

    public CrossEntity getCrossNativeHome() {
        if (crossEntityHashMap == null || mCrossRespose == null || mCrossRespose.adsdata == null || mCrossRespose.adsdata.size() <= 0)
            return null;
        int key = mCrossRespose.homeNative;
        CrossEntity item = crossEntityHashMap.get(key);
        if (item != null) {
            return item;
        }
        return null;
    }

    /**
     * Only the first id in homeExit is used.
     */
    public CrossEntity getCrossExitHome() {
        if (crossEntityHashMap == null || mCrossRespose == null || mCrossRespose.adsdata == null || mCrossRespose.adsdata.size() <= 0)
            return null;
        ArrayList<Integer> homeExit = mCrossRespose.homeExit;
        if (homeExit != null && homeExit.size() > 0) {
            int key = mCrossRespose.homeExit.get(0);
            CrossEntity item = crossEntityHashMap.get(key);
            if (item != null) {
                return item;
            }
        }

        return null;
    }

    public CrossEntity getCrossBannerOther() {
        if (crossEntityHashMap == null || mCrossRespose == null || mCrossRespose.adsdata == null || mCrossRespose.adsdata.size() <= 0)
            return null;
        int key = mCrossRespose.otherBanner;
        CrossEntity item = crossEntityHashMap.get(key);
        if (item != null) {
            return item;
        }
        return null;
    }

    public CrossEntity getCrossNativeOther() {
        if (crossEntityHashMap == null || mCrossRespose == null || mCrossRespose.adsdata == null || mCrossRespose.adsdata.size() <= 0)
            return null;
        int key = mCrossRespose.otherNative;
        CrossEntity item = crossEntityHashMap.get(key);
        if (item != null) {
            return item;
        }
        return null;
    }

    /**
     * Works like getCrossIconHome, but over otherList.
     */
    public ArrayList<CrossEntity> getCrossMoreApp() {
        if (mCrossRespose == null || mCrossRespose.adsdata == null || mCrossRespose.adsdata.size() <= 0)
            return null;
        ArrayList<CrossEntity> listIcon = new ArrayList<>();
        ArrayList<Integer> otherList = mCrossRespose.otherList;
        if (otherList != null && otherList.size() > 0) {
            for (int keyIcon : mCrossRespose.otherList) {
                CrossEntity itemIcon = crossEntityHashMap.get(keyIcon);
                if (itemIcon != null) {
                    listIcon.add(itemIcon);
                }
            }
        }

        if (listIcon.size() > 0) {
            return listIcon;
        }
        return null;
    }
    //endregion

    //region Callback Sync DataConfig

    public interface CrossAdSyncListener {
        void onSyncSuccess();

        void onSyncFail(String msg);
    }

    /**
     * Holds a single listener; each call to setSyncListener replaces it, and null stops
     * notifications.
     */
    private CrossAdSyncListener syncListener;

    public void setSyncListener(CrossAdSyncListener syncListener) {
        this.syncListener = syncListener;
    }


    //endregion
}
