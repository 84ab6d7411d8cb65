/*
 * Wraps one of sixteen kinds of target object in a Runnable so that it can later perform a fixed
 * action on that target. Each public constructor tags its target with a kind number, and run
 * switches on that number, casts the target back and performs that kind's action. The actions
 * include UI refreshes, finishing or restarting activities, reporting expired ads, and delivering
 * a built-in sample search result. The kind and target are set together once and never change.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Carousel
import androidx.media2.player.l0_2
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil

import app.ui.EmailDiffCallback

import app.mitalio.EJ
import app.mitalio.M_P

import com.calldorado.CalldoradoApplication
import com.calldorado.ad.jQ
import com.calldorado.receivers.chain.FvG
import com.calldorado.receivers.chain.PhoneStateReceiver
import com.calldorado.search.Search
import com.calldorado.search.data_models.Address
import com.calldorado.search.data_models.Email
import com.calldorado.search.data_models.Item
import com.calldorado.search.data_models.Phone
import com.calldorado.search.data_models.Url
import com.cyvara.email.R
import com.cyvara.email.userinterface.compose.media.AllMediaActivity
import com.cyvara.email.userinterface.customview.CustomRecyclerView
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity
import com.cyvara.email.userinterface.detail.DetailMailItemFragment
import com.cyvara.email.userinterface.setting.ChangeLanguageDialog
import com.cyvara.email.userinterface.signin.SignInActivity
import com.cyvara.email.userinterface.splash.SplashActivityNew
import com.google.firebase.installations.a_2
import com.mopub.common.logging.MoPubLog
import com.mopub.mobileads.BaseWebView
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubFullscreen
import com.mopub.mobileads.MoPubInline

import java.io.File
import java.text.DecimalFormat

import worker.Worker

class DispatchRunnable : Runnable {

    /**
     * Selects which branch of run executes; it is fixed by the constructor overload used.
     */
    val kind: Int

    /**
     * The object the chosen branch acts on; it is typed Any so one field serves every kind.
     */
    val target: Any

	/**
	 * Private so that a kind can only be paired with a target of the matching type through the
	 * overloads below; the casts in run depend on that pairing.
	 */
	private constructor(kind: Int, target: Any) {
		this.kind = kind
        this.target = target
    }

    constructor(target: Carousel) : this(0, target)

	constructor(target: EJ) : this(1, target)

	constructor(target: Context) : this(2, target)

	constructor(target: jQ) : this(3, target)

	constructor(target: PhoneStateReceiver) : this(4, target)

	constructor(target: AllMediaActivity) : this(5, target)

	constructor(target: CustomRecyclerView.Listener) : this(6, target)

	constructor(target: DetailMailItemFragment) : this(7, target)

	constructor(target: ChangeLanguageDialog) : this(8, target)

	constructor(target: SignInActivity) : this(9, target)

	constructor(target: SplashActivityNew) : this(10, target)

	constructor(target: Worker) : this(11, target)

	constructor(target: a_2) : this(12, target)

	constructor(target: BaseWebView) : this(13, target)

	constructor(target: MoPubFullscreen) : this(14, target)

	constructor(target: MoPubInline) : this(15, target)

	override fun run() {
		// Kind 15 falls to the else branch, as would any other value, though the constructors only
		// produce 0 to 15.
		when (this.kind) {
			0 -> {
				val cr = (target as Carousel)
				(cr).q.setTransitionDuration((cr).D)
				// Transitions to v when C is below p and to w otherwise, both with the duration
				// just set.
				if ((cr).C < (cr).p) (cr).q.L(
					(cr).v,
					(cr).D
				) else (cr).q.L((cr).w, (cr).D)
			}
			1 -> {
				EJ.c(target as EJ)
			}
			2 -> {
				CalldoradoApplication.b(target as Context)
			}
			3 -> {
				(target as jQ).a()
			}
			// Builds one fixed sample business listing, stores it through the receiver, delivers
			// it to an FvG created for the receiver's context, and logs that a demo response was
			// broadcast.
			4 -> {
				val context = (target as PhoneStateReceiver).g
				val ssrl = FvG(context)
				Search.cL7().let {
					it.nre(0)
					val list = ArrayList<Item>()
					Item().run {
						nre("0")
						jQ("business")
						sA("de-dastelefonbuch")
						kns()
						jQ(true)
						FvG("Demo Pizza")

						nre(true)

						val listUrl = ArrayList<Url?>()
						listUrl.add(Url().also { it.Gzm("www.demo-restaurant.example") })
						jQ(listUrl)
						val listCat = ArrayList<String?>()
						listCat.add("Pizza")
						sA(listCat)
						val listAddress = ArrayList<Address?>()
						listAddress.add(Address().also {
							it.nre("Berlin")
							it.Gzm("Musterstr.")
							it.jQ("1")
							it.FvG("12439")
							it.kns("Germany")
							it.cL7("de")
						})
						nre(listAddress)
						val listPhone = ArrayList<Phone?>()
						listPhone.add(Phone().also { it.nre("1111"); it.jQ("business") })
						FvG(listPhone)
						val listEmail = ArrayList<Email?>()
						listEmail.add(Email()
							.also { it.FvG("info@demo-restaurant.example"); it.nre("unknown") })
						Gzm(listEmail)
						list.add(this)
					}
					it.jQ(list)

					// The call below takes a list of results, so the single search object is
					// wrapped in a one-element list.
					val response = ArrayList<Any?>()
					response.add(it)
					(target as PhoneStateReceiver).a.i().o0(it, "")

					ssrl.c(null, response, null)
					it
				}
				M_P.Gzm(
					"PhoneStateReceiver", "BROADCASTING DEMO RESPONSE"
				)
			}
			5 -> {

				val am = (target as AllMediaActivity)
				// Hides the selection bar when nothing is selected; the count text is still
				// updated, for example to 0 selected.
				am.findViewById<LinearLayout>(R.id.lnl_info_select).visibility = if (am.viewModel.selectedMedia.isEmpty()) View.GONE else View.VISIBLE
				am.findViewById<TextView>(R.id.tv_quantity).text = String.format("%d %s", am.viewModel.selectedMedia.size, am.getString(R.string.msg_selected))

				// Sums the on-disk lengths of the selected paths; File.length returns 0 for a
				// missing file, so such a file adds nothing.
				val totalSize = am.viewModel.selectedMedia.sumOf { (path) -> File(path).length() }
				// Zero is handled separately because log10 of 0 is negative infinity.
				am.findViewById<TextView>(R.id.tv_all_size).text = if (totalSize <= 0) "0 Bytes" else {
					val units = arrayOf("Bytes", "KB", "MB", "GB", "TB")
					// Picks the unit by how many powers of 1024 fit: for 1536 bytes,
					// log10(1536)/log10(1024) is about 1.06, which truncates to 1, so the text is
					// 1536/1024 = 1.5 KB.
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
			6 -> {
				(target as CustomRecyclerView.Listener).recyclerView.refresh()
			}
			7 -> {
				val fragment = target as DetailMailItemFragment
				fragment.lifecycleActivity?.let { activity ->
					if (activity is DetailMailContainerActivity) {
						val position = fragment.position
						// With more than one mail, the current one is removed and the pager is
						// updated in place; with only one there is nothing left to show, so the
						// activity closes.
						if (activity.viewModel.mailIds.size > 1) {
							val list = activity.viewModel.mailIds.toMutableList()
							list.removeAt(position)
							activity.viewModel.mailIds = list
							val adapter = activity.pagerAdapter
							// The diff must be computed before adapter.items is replaced, because
							// it compares the old items with the new list; for ids [a, b, c] at
							// position 1 the list becomes [a, c] and the adapter gets one removal
							// at index 1.
							val diffResult = DiffUtil.calculateDiff(EmailDiffCallback(adapter.items, list, 0))
							adapter.items.clear()
							adapter.items.addAll(list)
							diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
						} else {
							activity.finish()
						}
					}
				}
			}
			8 -> {
				// Restart the app from the splash screen
				val dialog = target as ChangeLanguageDialog
				val intent = Intent(dialog.requireActivity(), SplashActivityNew::class.java)
				// NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task and
				// discards the existing activity stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				dialog.startActivity(intent)
				// The process then ends, so no in-memory state of the current process carries over
				// into the restart.
				Runtime.getRuntime().exit(0)
			}
			9 -> {
				(target as SignInActivity).finish()
			}
			10 -> {
				(target as SplashActivityNew).proceedIfReady()
			}
			11 -> {
				(target as Worker).let { cons ->
					cons.dispatcher.dispatch(l0_2(cons))
				}
			}
			12 -> {
				(target as a_2).b(false)
			}
			13 -> {
				BaseWebView.a(target as BaseWebView)
			}
			// Reports the fullscreen ad as expired: the failure goes to the load listener b only
			// when it is set, and then the ad is invalidated.
			14 -> {
				MoPubLog.log(
					com.mopub.common.logging.MoPubLog.AdapterLogEvent.EXPIRED,
					MoPubFullscreen.ADAPTER_NAME,
					"time in seconds"
				)
				(target as MoPubFullscreen).b?.onAdLoadFailed(MoPubErrorCode.EXPIRED)
				(target as MoPubFullscreen).onInvalidate()
			}
			else -> {
				// Same expiry report for the inline ad, except that listener c is called without a
				// null check and no invalidation follows.
				MoPubLog.log(
					com.mopub.common.logging.MoPubLog.AdapterLogEvent.EXPIRED,
					MoPubInline.ADAPTER_NAME,
					"time in seconds"
				)
				(target as MoPubInline).c.onAdFailed(MoPubErrorCode.EXPIRED)
			}
		}
	}


}
