/*
 * Runs one of three UI jobs when posted. Kind 8 updates the media selection bar of
 * AllMediaActivity. Kind 9 removes the current mail from the detail pager of
 * DetailMailContainerActivity. Any other kind calls onSplashFinished on SplashActivity. The target
 * must have the type its kind casts to, or run throws ClassCastException.
 */
package androidx.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import com.cyvara.email.R
import com.cyvara.email.data.entity.MediaObj
import com.cyvara.email.userinterface.compose.media.AllMediaActivity
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity
import com.cyvara.email.userinterface.detail.DetailMailItemFragment
import com.cyvara.email.userinterface.splash.SplashActivity
import email.ui.adapter.MailDiffCallback
import utils.ViewUtils
import java.text.DecimalFormat

/**
 * Runnables the app posts, one class for several targets; kind selects the body and the type
 * target is cast to.
 */
class d_2(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            8 -> {
                // Refreshes the selection bar of AllMediaActivity after the selected media changed.
                val am = (target as AllMediaActivity)
                // The bar is hidden while nothing is selected, so the count and size below only
                // show for one or more items.
                am.findViewById<LinearLayout>(R.id.lnl_info_select).visibility = if (am.viewModel.selectedMedia.isEmpty()) View.GONE else View.VISIBLE
                am.findViewById<TextView>(R.id.tv_quantity).text = String.format("%d %s", am.viewModel.selectedMedia.size, am.getString(R.string.msg_selected))

                @Suppress("UNCHECKED_CAST")
                val totalSize = ViewUtils.totalFileSize(am.viewModel.selectedMedia as List<MediaObj>)
                // Picks the largest 1024-based unit not above the total, e.g. 1536 bytes gives
                // log10(1536)/log10(1024) ≈ 1.06, so unit index 1 and 1536/1024 = 1.5, shown as
                // "1.5 KB".
                am.findViewById<TextView>(R.id.tv_all_size).text = if (totalSize <= 0) "0 Bytes" else {
                    val units = arrayOf("Bytes", "KB", "MB", "GB", "TB")
                    val digitGroups = (kotlin.math.log10(totalSize.toDouble()) / kotlin.math.log10(
                        1024.0
                    )).toInt()
                    DecimalFormat("#,##0.#").format(
                        totalSize / Math.pow(
                            1024.0,
                            digitGroups.toDouble()
                        )
                    ) + " " + units[digitGroups]
                }
                listOf("AllMediaActivity", am.viewModel.selectedMedia).fold("") { acc, o -> (o?.let { acc.plus("$it | ") } ?: acc) }
            }
            9 -> {
                // Drops the shown mail from the detail pager once its observer has been removed.
                val fragment = target as DetailMailItemFragment
                // Does nothing once the fragment is detached or hosted by another activity.
                fragment.activity?.let { activity ->
                    if (activity is DetailMailContainerActivity) {
                        val position = fragment.position
                        // With only one mail left, removing it would empty the pager, so the
                        // activity is closed instead.
                        if (activity.viewModel.mailIds.size > 1) {
                            val list = activity.viewModel.mailIds.toMutableList()
                            // position is the fragment's index in the pager's list, so it picks
                            // the mail this fragment shows.
                            list.removeAt(position)
                            val adapter = activity.pagerAdapter
                            // The diff must be calculated while adapter.mailIds still holds the old
                            // list, before it is cleared and refilled.
                            val diffResult = DiffUtil.calculateDiff(MailDiffCallback(adapter.mailIds, list))
                            adapter.mailIds.clear()
                            adapter.mailIds.addAll(list)
                            // Dispatching the diff gives item-level insert, remove and move
                            // notifications rather than a full refresh.
                            diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
                        } else {
                            activity.finish()
                        }
                    }
                }
            }
            else -> {
                (target as SplashActivity).onSplashFinished()
            }
        }
    }
}
