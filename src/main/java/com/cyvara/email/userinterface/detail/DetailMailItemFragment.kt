/*
 * Shows one email as a page of a detail screen. setupView reads the page position from the
 * arguments, uses it to pick a mail id from the MailDetailViewModel shared with the activity, and
 * builds a DetailMailViewModel for this page from that id and the shared folder name. It then
 * wires the recipient toggle, flag and reply buttons, an attachment list and a WebView for the
 * body, and observes the page's mail data plus the shared position and action-event streams.
 * Clicks on the page lead to performAction, which needs email to be non-null. It then opens a
 * reply, reply-all or forward screen, or hands flag, read, delete, move and spam to
 * ActionWithMailHelper.
 */
package com.cyvara.email.userinterface.detail

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.common.ActionWithMailHelper
import com.cyvara.email.data.entity.Email
import com.cyvara.email.userinterface.base.BaseFragment
import com.cyvara.email.userinterface.compose.media.ChangeObserver
import com.cyvara.email.userinterface.compose.media.FragmentObserver
import com.cyvara.email.userinterface.compose.reply.ForwardActivity
import com.cyvara.email.userinterface.compose.reply.ReplyActivity
import com.cyvara.email.userinterface.compose.reply.ReplyAllActivity
import com.cyvara.email.userinterface.customview.CustomWebView
import com.cyvara.email.userinterface.detail.customview.MoreInfoToCcBccDetailMailView
import app.ui.support.EmailUtils
import email.ui.adapter.AttachmentAdapter
import viewmodel.DetailMailViewModel
import viewmodel.MailDetailViewModel
import utils.ViewUtils

class DetailMailItemFragment : BaseFragment(), View.OnClickListener {

    companion object

    /**
     * Scoped to the activity, so every page fragment reads the same mailIds, folderApiName,
     * currentPosition and actionEvent.
     */
    val sharedViewModel by activityViewModels<MailDetailViewModel>()
    /**
     * Assigned only in setupView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var detailViewModel: DetailMailViewModel
    /**
     * Index of this page in sharedViewModel.mailIds, set from the arguments in setupView.
     */
    @JvmField
    var position: Int = 0

    lateinit var mAdapter: AttachmentAdapter

    /**
     * Stays null until a message is known; performAction and the flag click both check it before
     * use.
     */
    @JvmField
    var email: Email? = null
    @JvmField
    var isContentLoaded = false
    @JvmField
    var isLoadingMore = false

    @JvmField
    var attachments = ArrayList<Any>()

    /**
     * SRC_IN tints only the drawable's opaque pixels, so the icon keeps its shape. true picks the
     * red colour and flag background, false the neutral pair. This needs a live view, because
     * requireView throws otherwise.
     */
    fun updateFlagIcon(isImportant: Boolean) {
        val colorRes = if (isImportant) R.color.important_red else R.color.not_impotant_color
        val bgRes = if (isImportant) R.color.bg_item_mail_flag else R.color.not_impotant_color_bg
        val icon = requireView().findViewById<ImageView>(R.id.iv_detail_important)
        icon.drawable?.colorFilter =
            PorterDuffColorFilter(EmailUtils.getColor(colorRes), PorterDuff.Mode.SRC_IN)
        icon.setBackgroundColor(ContextCompat.getColor(requireContext(), bgRes))
    }

    override fun getLayoutResource2(): Int = R.layout.fragment_item_mail_detail

    /**
     * Receives clicks only from the three views registered in setupView; any other id does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_show_detail_to_ccbcc -> {
                val moreInfoView = requireView().findViewById<MoreInfoToCcBccDetailMailView>(R.id.more_info_cc_bcc_view)
                val icon = requireView().findViewById<ImageView>(R.id.iv_show_detail_to_ccbcc)
                // A second tap hides the panel and turns the arrow back to 0°. Otherwise the panel
                // is filled from the current email before it is shown, and the arrow turns to
                // -180°.
                if (moreInfoView.visibility == View.VISIBLE) {
                    moreInfoView.visibility = View.GONE
                    icon.animate().rotation(0f).setDuration(300).start()
                } else {
                    moreInfoView.updateRecipients(email)
                    moreInfoView.visibility = View.VISIBLE
                    ViewUtils.animateVisibility(moreInfoView, true)
                    icon.animate().rotation(-180f).setDuration(300).start()
                }
            }
            R.id.iv_detail_important -> {
                // The icon flip needs the email to be loaded. The icon is flipped before the flag action
                // runs, so it shows the new state at once.
                val isImportant = email?.isFlagged
                if (isImportant != null) updateFlagIcon(!isImportant)
                performAction(ActionEvent.FLAGGED)
            }
            R.id.btn_reply -> {
                performAction(ActionEvent.REPLY)
            }
        }
    }

    /**
     * Overridden as a no-op, so this fragment keeps no cache to clear.
     */
    override fun clearViewCache() {}

    /**
     * The body WebView loses its child views and is destroyed when the fragment view goes away.
     * The safe calls skip this if the view or the WebView is missing.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val webView = view?.findViewById<CustomWebView>(R.id.wv_content_mail)
        webView?.apply {
            removeAllViews()
            destroy()
        }
    }

    override fun setupView() {
        // Without arguments nothing is wired: no listeners, adapter or observers, and
        // detailViewModel stays unassigned.
        if (arguments == null) return
        // This position indexes sharedViewModel.mailIds, so it must be within that list's bounds.
        // It falls back to 0 when the key is absent.
        position = requireArguments().getInt("BUNDLE_KEY_POSITION")

        // Scoped to this fragment, so each page has its own model. The factory runs only when the
        // model is first created, and .value forces that now. For example, position 2 with mailIds
        // [a, b, c] builds the model for c. A position outside the list throws here.
        detailViewModel = viewModels<DetailMailViewModel> {
            DetailMailViewModel.Factory(
                requireActivity().application,
                sharedViewModel.mailIds[position],
                sharedViewModel.folderApiName
            )
        }.value

        // Setup click listeners
        ViewUtils.setOnClickListeners(
            this,
            requireView().findViewById<ImageView>(R.id.iv_show_detail_to_ccbcc),
            requireView().findViewById<ImageView>(R.id.iv_detail_important),
            requireView().findViewById<ImageView>(R.id.btn_reply),
        )

        mAdapter = AttachmentAdapter(requireContext())
        mAdapter.onItemClickListener = AttachmentClickListener(this)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_attachments)
        recyclerView.adapter = mAdapter

        // Configure WebView
        requireView().findViewById<CustomWebView>(R.id.wv_content_mail).settings.apply {
            // Overview mode with a wide viewport fits wide HTML to the screen width. JavaScript is
            // off, zoom controls are shown, and content and file access are on.
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptEnabled = false
            builtInZoomControls = true
            displayZoomControls = true
            allowContentAccess = true
            allowFileAccess = true
        }

        // All three observers use the fragment itself as lifecycle owner, and they are registered
        // only after the adapter and the WebView are set up.
        detailViewModel.mailData.observe(this, DetailObserver(this, 0))

        sharedViewModel.currentPosition.observe(this, ChangeObserver(this, 2))

        sharedViewModel.actionEvent.observe(this, FragmentObserver(this, 1))
    }

    /**
     * Adds no preparation step before a read action.
     */
    class ReadActionListener : ActionWithMailHelper.ActionWithMailListener() {
        override fun onPrepareToPerformAction(emails: List<Email>) {}
    }

    /**
     * Adds no preparation step before a flag action.
     */
    class FlaggedActionListener : ActionWithMailHelper.ActionWithMailListener() {
        override fun onPrepareToPerformAction(emails: List<Email>) {}
    }

    /**
     * Shared by click handling and any other caller. If email is null, every action shows a common
     * error toast and finishes the host activity.
     */
    fun performAction(action: ActionEvent) {
        if (email == null) {
            android.widget.Toast.makeText(requireContext(), R.string.lbl_error_common, android.widget.Toast.LENGTH_SHORT).show()
            requireActivity().finish()
            return
        }
        showMessage("actionWithMail")
        // This local copy shadows the field, so every branch below uses one non-null value.
        val email = email!!
        when (action) {
            // The reply, reply-all and forward branches differ only in the target activity. Each
            // passes the email id and the shared folder name as extras.
            ActionEvent.REPLY -> {
                requireActivity().apply {
                    val intent = Intent(this, ReplyActivity::class.java)
                    intent.putExtra("BUNDLE_KEY_EMAIL_ID", email.emailId)
                    intent.putExtra("BUNDLE_KEY_FOLDER_NAME", sharedViewModel.folderApiName)
                    startActivity(intent)
                }
            }

            ActionEvent.REPLY_ALL -> {
                requireActivity().apply {
                    val intent = Intent(this, ReplyAllActivity::class.java)
                    intent.putExtra("BUNDLE_KEY_EMAIL_ID", email.emailId)
                    intent.putExtra("BUNDLE_KEY_FOLDER_NAME", sharedViewModel.folderApiName)
                    startActivity(intent)
                }
            }

            ActionEvent.FORWARD -> {
                requireActivity().apply {
                    val intent = Intent(this, ForwardActivity::class.java)
                    intent.putExtra("BUNDLE_KEY_EMAIL_ID", email.emailId)
                    intent.putExtra("BUNDLE_KEY_FOLDER_NAME", sharedViewModel.folderApiName)
                    startActivity(intent)
                }
            }

            // The flag and read branches hand a single-item list to the helper, with scroll_view
            // as the view argument, and pass a listener that does nothing before the action.
            ActionEvent.FLAGGED -> {
                ActionWithMailHelper.onAction(
                    requireContext(),
                    childFragmentManager,
                    requireView().findViewById(R.id.scroll_view),
                    ActionEvent.FLAGGED,
                    listOf(email),
                    FlaggedActionListener()
                )
            }

            ActionEvent.READ -> {
                ActionWithMailHelper.onAction(
                    requireContext(),
                    childFragmentManager,
                    requireView().findViewById(R.id.scroll_view),
                    ActionEvent.READ,
                    listOf(email),
                    ReadActionListener()
                )
            }

            // Before the action runs, the listener detaches this fragment's observers from
            // mailData, so later mail updates no longer reach this page. It then posts
            // androidx.activity.d_2(this, 9) on the scroll view with a 300 ms delay.
            ActionEvent.DELETE, ActionEvent.MOVE, ActionEvent.SPAM -> {
                ActionWithMailHelper.onAction(
                    requireContext(),
                    childFragmentManager,
                    requireView().findViewById(R.id.scroll_view),
                    action,
                    listOf(email),
                    object : ActionWithMailHelper.ActionWithMailListener() {
                        override fun onPrepareToPerformAction(emails: List<Email>) {
                            detailViewModel.mailData.removeObservers(this@DetailMailItemFragment)
                            requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                                .postDelayed(androidx.activity.d_2(this@DetailMailItemFragment, 9), 300)
                        }
                    }
                )
            }

            else -> {}
        }
    }
}
