/*
 * Screen that lists the cross-promotion entries named by otherList. It reads only the data that
 * CrossUtils.getDataInfo already holds, with no default fallback and no config request, so with
 * nothing stored the list stays empty. The back button finishes the screen.
 */
package com.base.loadlib.appstart.adshouse;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.base.loadlib.appstart.adshouse.widget.CrossMoreView;
import com.cyvara.email.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCrossMoreList extends AppCompatActivity {

    private HashMap<Integer, CrossEntity> crossEntityHashMap = new HashMap<>();
    private CrossMoreView crossMoreView;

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
     * Indexes entities by id, skipping ids of 0 or below, then collects the otherList entries in
     * list order and drops ids that have no entity. For example, otherList [4, 2] with both ids
     * known gives the entities for 4 and then 2. CrossMoreView is filled only when at least one
     * entry resolves.
     */
    private void fillCrossData(CrossRespose crossRespose) {

        if (crossRespose != null) {
            if (crossRespose.adsdata != null && crossRespose.adsdata.size()>0) {
                crossEntityHashMap.clear();

                for (CrossEntity item : crossRespose.adsdata) {

                    if (item.id > 0) {
                        crossEntityHashMap.put(item.id,item);
                    }

                }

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
                    if (crossMoreView != null) {
                        crossMoreView.initCrossMore(moreList);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_list);

        crossMoreView = findViewById(R.id.crossMoreView);

        findViewById(R.id.btnCrossBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener is set before fillCrossData, so the more view already has it when its
        // entries are initialised.
        crossMoreView.setListenner(mTrackingListenner);

        if (CrossUtils.getDataInfo(ActivityCrossMoreList.this) != null && CrossUtils.getDataInfo(ActivityCrossMoreList.this).adsdata != null &&   CrossUtils.getDataInfo(ActivityCrossMoreList.this).adsdata.size()>0) {
            fillCrossData(CrossUtils.getDataInfo(ActivityCrossMoreList.this));
        }
    }
}
