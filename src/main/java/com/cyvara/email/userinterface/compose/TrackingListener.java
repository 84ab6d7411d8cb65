/*
 * Forwards cross-promotion view events (click, close, display and sponsored click) to analytics.
 * Each event is logged under the same "MyTracking: " event with the id, and a null or empty id is
 * skipped.
 */
package com.cyvara.email.userinterface.compose;

import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;

import app.ui.dialog.AnalyticsUtils;
import utils.ViewUtils;

public final class TrackingListener implements CrossTrackingListenner {
    @Override // com.base.loadlib.appstart.adshouse.CrossTrackingListenner
    public void onClickView(String id) {
        if (!ViewUtils.isNullOrEmpty(id)) {
            // The id fills all five value slots of the logging call.
            AnalyticsUtils.logFlurryEvent("MyTracking: ", id, id, id, id, id);
        }
    }

    @Override // com.base.loadlib.appstart.adshouse.CrossTrackingListenner
    public void onCloseView(String id) {
        if (!ViewUtils.isNullOrEmpty(id)) {
            // Close events are logged identically to clicks, so the event alone can't tell them
            // apart.
            AnalyticsUtils.logFlurryEvent("MyTracking: ", id, id, id, id, id);
        }
    }

    @Override // com.base.loadlib.appstart.adshouse.CrossTrackingListenner
    public void onDisplayView(String id) {
        if (!ViewUtils.isNullOrEmpty(id)) {
            AnalyticsUtils.logFlurryEvent("MyTracking: ", id, id, id, id, id);
        }
    }

    @Override // com.base.loadlib.appstart.adshouse.CrossTrackingListenner
    public void onSponsoredAllClick(String id) {
        if (!ViewUtils.isNullOrEmpty(id)) {
            AnalyticsUtils.logFlurryEvent("MyTracking: ", id, id, id, id, id);
        }
    }
}
