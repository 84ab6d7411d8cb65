/*
 * Test screen that shows cross-promotion entries in several slots: a native card, a banner, an
 * icon row, an exit dialog, a popup dialog and a button that leads to a longer list. onCreate
 * inflates the layout, and initCrossView then creates the two dialog helpers, finds the slot views
 * and hides them. Stored data from CrossUtils.getDataInfo is rendered first, with
 * CrossUtils.setDataDefault filling it in when nothing usable is stored. CrossUtils.getConfig is
 * then asked for a response, which is rendered again on success. fillCrossData indexes entities by
 * id and resolves each slot's ids against that map, showing only the slots whose ids resolve.
 */
package com.base.loadlib.appstart.adshouse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.base.loadlib.appstart.adshouse.widget.CrossBannerView;
import com.base.loadlib.appstart.adshouse.widget.CrossIconView;
import com.base.loadlib.appstart.adshouse.widget.CrossNativeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvara.email.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCrossHomeTest extends AppCompatActivity {

    private CrossDialogExitUtils dialogExitUtils;
    private CrossDialogPopup crossDialogPopup;
    private CrossNativeView crossNativeView;
    private CrossBannerView crossBannerView;
    private CrossIconView crossIconView;
    private Button mButtonCrossMore;

    /**
     * Holds the entities from the latest non-empty response, keyed by id. It is rebuilt on each
     * fillCrossData call that has data and is read only inside that method.
     */
    private HashMap<Integer,CrossEntity> crossEntityHashMap = new HashMap<>();

    /**
     * Requests every URL as a bitmap through Glide, with the activity as the lifecycle owner. Both
     * target callbacks are empty, so nothing loaded is kept or shown here. A null or empty list
     * does nothing.
     */
    private void downloadImageWithGlide( ArrayList<String> arrayList) {

        if (arrayList != null && arrayList.size() > 0) {
            for (String userAvatarUrl: arrayList) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().load(userAvatarUrl);
                requestBuilder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        }
    }

    /**
     * One listener is shared by every slot and both dialogs. Display, click and close events are
     * only written out through CrossUtils.logs, and sponsored-all clicks are ignored.
     */
    private CrossTrackingListenner mTrackingListenner = new CrossTrackingListenner() {
        @Override
        public void onDisplayView(String str) {
            CrossUtils.logs("onDisplayView "+str);

        }

        @Override
        public void onClickView(String str) {
            CrossUtils.logs("onClickView "+str);

        }

        @Override
        public void onCloseView(String str) {
            CrossUtils.logs("onCloseView "+str);

        }

        @Override
        public void onSponsoredAllClick(String str) {

        }
    };

    /**
     * Does nothing for a null response or for one with no entities, so views filled earlier stay
     * as they are. Otherwise it clears and refills the id map and then sets up each slot in turn.
     */
    private void fillCrossData(CrossRespose crossRespose) {

        if (crossRespose != null) {
            if (crossRespose.adsdata != null && crossRespose.adsdata.size()>0) {
                crossEntityHashMap.clear();

                ArrayList<String> arrayList = new ArrayList<>();
                // Image URLs are gathered from each non-null entity, up to five per entity, before
                // its id is checked. Entities with an id of 0 or below therefore still have their
                // images requested but never reach the map. A repeated id keeps the later entity.
                for (CrossEntity item : crossRespose.adsdata) {

                    if (item != null) {
                        if (item.popupUrl != null) {
                            arrayList.add(item.popupUrl);
                        }

                        if (item.nativeUrl != null) {
                            arrayList.add(item.nativeUrl);
                        }

                        if (item.storeUrl != null) {
                            arrayList.add(item.storeUrl);
                        }

                        if (item.iconUrlFull != null) {
                            arrayList.add(item.iconUrlFull);
                        }

                        if (item.iconUrl != null) {
                            arrayList.add(item.iconUrl);
                        }
                    }

                    if (item != null && item.id > 0) {
                        crossEntityHashMap.put(item.id,item);
                    }

                }

                downloadImageWithGlide(arrayList);

                // homeNative and homeBanner are single ids; an id that is absent from the map
                // leaves its view hidden.
                CrossEntity crossEntity = crossEntityHashMap.get(crossRespose.homeNative);
                if (crossEntity != null && crossNativeView != null) {
                    crossNativeView.setVisibility(View.VISIBLE);
                    crossNativeView.initCrossNative(crossEntity);
                    crossNativeView.setListenner(mTrackingListenner);
                }

                CrossEntity bannerEntity = crossEntityHashMap.get(crossRespose.homeBanner);
                if (bannerEntity != null && crossBannerView != null) {
                    crossBannerView.setVisibility(View.VISIBLE);
                    crossBannerView.initCrossBanner(bannerEntity);
                    crossBannerView.setListenner(mTrackingListenner);
                }

                // Icons keep homeList order and skip unknown ids. For example, homeList [3, 7, 9]
                // with no entity 7 yields the entities for 3 and 9.
                ArrayList<CrossEntity> iconList = new ArrayList<>();

                if (crossRespose.homeList != null && crossRespose.homeList.size()>0) {
                    for (int id : crossRespose.homeList) {
                        CrossEntity item = crossEntityHashMap.get(id);
                        if (item != null) {
                            iconList.add(item);
                        }
                    }
                }
                if (iconList.size()>0) {
                    if (crossIconView != null) {
                        crossIconView.setVisibility(View.VISIBLE);
                        crossIconView.initCrossIcon(iconList);
                        crossIconView.setListenner(mTrackingListenner);
                    }
                }

                // Only the first id in homeExit is used; the rest of the list is ignored.
                if (crossRespose.homeExit != null && crossRespose.homeExit.size()>0) {
                    CrossEntity exitEnity = crossEntityHashMap.get(crossRespose.homeExit.get(0));
                    if (exitEnity != null) {
                        if (dialogExitUtils != null) {
                            dialogExitUtils.initCrossData(exitEnity);
                            dialogExitUtils.setListenner(mTrackingListenner);
                        }
                    }
                }

                CrossEntity popupEntity = crossEntityHashMap.get(crossRespose.homePopup);
                if (popupEntity != null) {
                    if (crossDialogPopup != null) {
                        crossDialogPopup.initCrossData(popupEntity);
                        crossDialogPopup.setListenner(mTrackingListenner);
                    }
                }

                // otherList only decides whether the more button appears. The collected list is
                // not passed on, because ActivityCrossMoreList rebuilds it from stored data.
                ArrayList<CrossEntity> moreList = new ArrayList<>();

                if (crossRespose.otherList != null && crossRespose.otherList.size()>0) {
                    for (int id : crossRespose.otherList) {
                        CrossEntity item = crossEntityHashMap.get(id);
                        if (item != null) {
                            moreList.add(item);
                        }
                    }
                }
                if (moreList.size()>0) {
                    if (mButtonCrossMore != null) {
                        mButtonCrossMore.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up the slot views in the inflated layout.
     * Every slot starts GONE, so only the slots filled by fillCrossData become visible.
     */
    private void initCrossView() {

        dialogExitUtils = new CrossDialogExitUtils(this);
        crossDialogPopup = new CrossDialogPopup(this);

        crossNativeView = findViewById(R.id.crossNative);
        crossBannerView = findViewById(R.id.crossBanner);
        crossIconView = findViewById(R.id.crossIconView);
        mButtonCrossMore = findViewById(R.id.showCrossMore);

        crossNativeView.setVisibility(View.GONE);
        crossBannerView.setVisibility(View.GONE);
        crossIconView.setVisibility(View.GONE);
        mButtonCrossMore.setVisibility(View.GONE);

        mButtonCrossMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityCrossHomeTest.this, ActivityCrossMoreList.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.showCrossExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogExitUtils != null) {
                    dialogExitUtils.showDialog();
                }
            }
        });

        findViewById(R.id.showCrossPopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crossDialogPopup != null) {
                    crossDialogPopup.showDialog();
                }
            }
        });

    }

    /**
     * initCrossView always creates the exit helper, so after onCreate a back press opens the exit
     * dialog instead of closing the screen. The activity then ends only through the dialog's Exit
     * button.
     */
    @Override
    public void onBackPressed() {

        if (dialogExitUtils != null) {
            dialogExitUtils.showDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_home);

        initCrossView();

        // Stored data counts as missing when it is null or has a null entity list. An empty list
        // is kept as it is and is then skipped by the next check.
        if (CrossUtils.getDataInfo(ActivityCrossHomeTest.this) == null || (CrossUtils.getDataInfo(ActivityCrossHomeTest.this) != null && CrossUtils.getDataInfo(ActivityCrossHomeTest.this).adsdata == null)) {
            // fall back to the default data
            CrossUtils.setDataDefault(ActivityCrossHomeTest.this);
        }

        // Stored or default data is shown right away, before getConfig answers.
        if (CrossUtils.getDataInfo(ActivityCrossHomeTest.this) != null && CrossUtils.getDataInfo(ActivityCrossHomeTest.this).adsdata != null &&  CrossUtils.getDataInfo(ActivityCrossHomeTest.this).adsdata.size()>0) {
            fillCrossData(CrossUtils.getDataInfo(ActivityCrossHomeTest.this));
        }

        // A successful response refills every slot; errors are ignored and leave the stored data
        // on screen.
        CrossUtils.getConfig(ActivityCrossHomeTest.this, new CrossListenner() {
            @Override
            public void onSuccess(CrossRespose crossRespose) {
                fillCrossData(crossRespose);
            }

            @Override
            public void onError(String messeger) {

            }
        });
    }
}
