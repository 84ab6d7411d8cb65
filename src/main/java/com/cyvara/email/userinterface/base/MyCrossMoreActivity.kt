/*
 * Shows a list of cross-promotion entries. initViews reads stored data through CrossUtils and
 * indexes its adsdata entries by id into a map. It then builds the displayed list in the order
 * given by otherList, skipping ids that have no entry. The list reaches the CrossMoreView only
 * when it is non-empty, and the tracking listener attached to that view does nothing on any
 * callback.
 */
package com.cyvara.email.userinterface.base

import android.widget.ImageView
import com.base.loadlib.appstart.adshouse.CrossEntity
import com.base.loadlib.appstart.adshouse.CrossTrackingListenner
import com.base.loadlib.appstart.adshouse.CrossUtils
import com.base.loadlib.appstart.adshouse.widget.CrossMoreView
import com.cyvara.email.R

class MyCrossMoreActivity : BaseActivity() {

    fun getCrossEntityMap(): HashMap<Int, CrossEntity> {
        return crossEntities
    }


    /**
     * Keyed by entry id. It is cleared and refilled on each initViews pass, so for a duplicate id
     * the last entry wins.
     */
    private val crossEntities by lazy {
        val map = HashMap<Int, CrossEntity>()
        map
    }

    /**
     * Looked up on first use, which has to come after setContentView has inflated the layout.
     */
    private val crossMoreView    by lazy {

        val navView: CrossMoreView =
            findViewById<CrossMoreView>(R.id.crossMoreView)

        navView
    }

    private val trackingListener by lazy {

        object : CrossTrackingListenner {
            override fun onClickView(screenName: String?) {
            }

            override fun onSponsoredAllClick(screenName: String?) {
            }

            override fun onDisplayView(screenName: String?) {
            }

            override fun onCloseView(screenName: String?) {
            }
        }
    }

    companion object {

        val NONE2:Int = 0

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_cross_list
    }

    override fun initViews() {

        findViewById<ImageView>(R.id.btnCrossBack).setOnClickListener {
            finish()
        }

        crossMoreView.setListenner(trackingListener)

        if (CrossUtils.getDataInfo(this) != null && CrossUtils.getDataInfo(this)!!.adsdata != null) {

            val data_it = CrossUtils.getDataInfo(this)

            if (data_it != null && data_it.adsdata != null && data_it.adsdata.size > 0) {
                getCrossEntityMap().clear()
                data_it.adsdata.forEach { item ->
                    if (item.id > NONE2) {
                        getCrossEntityMap().put(item.id, item)
                    }
                }
                val orderCrossList: ArrayList<CrossEntity> = arrayListOf()

                if (data_it.otherList != null && data_it.otherList.size > 0) {
                    // For example, adsdata ids 3 and 5 with otherList [5, 9, 3] give the list
                    // [entry 5, entry 3]; id 9 has no entry and is skipped.
                    data_it.otherList.forEach { itemOder ->
                        val crossId = getCrossEntityMap().get(itemOder)
                        if (crossId != null) {
                            orderCrossList.add(crossId)
                        }
                    }
                }
                // If no ordered entries match, the view is left uninitialised.
                if (orderCrossList.size > 0) {
                    crossMoreView.initCrossMore(orderCrossList)
                }
            }
        }

    }

}
