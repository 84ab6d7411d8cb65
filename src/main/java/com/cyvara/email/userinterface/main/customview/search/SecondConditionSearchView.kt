/*
 * Builds the secondary search filters: three toggle chips for attachment, flagged and unread, plus
 * one chip per folder of the current account. Toggle chips flip their selected state on click and
 * report the new state to listener, while a folder chip highlights itself by its text and reports
 * the folder's apiName. apiFolder decides which folder chip starts selected, and it only takes
 * effect if set before initViews adds the folder chips, since the setter itself updates no chip.
 */
package com.cyvara.email.userinterface.main.customview.search

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvara.email.R
import com.cyvara.email.data.entity.EmailFolder
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.userinterface.base.BaseCustomLayout
import utils.ViewUtils

/**
 * Second condition search layout: unread, flagged and attachment filters and one entry per folder.
 */
class SecondConditionSearchView(context: Context, attributeSet: AttributeSet) :
  BaseCustomLayout(context, attributeSet), View.OnClickListener {

  interface SearchConditionListener {
    fun onAttachmentChanged(isAttachment: Boolean)
    fun onFolderSelected(folder: String)
    fun onUnreadChanged(isUnread: Boolean)
    fun onFlaggedChanged(isFlagged: Boolean)
  }

  var listener: SearchConditionListener? = null
  /**
   * Assigning null stores an empty string, so only the initial value is ever null.
   */
  var apiFolder: String? = null
    set(value) {
      field = value ?: ""
    }

  override fun getLayoutResource(): Int = R.layout.second_condition_search_view

  companion object {
    /**
     * Static helper for folder chip clicks; it reads the EmailFolder from the clicked view's tag,
     * which initViews sets on every chip.
     */
    private fun onFolderTagClick(secondConditionSearchView: SecondConditionSearchView, tvSelect: TextView, view: View) {
      val tag = view.getTag() as EmailFolder
      secondConditionSearchView.setHighLight(tvSelect)
      secondConditionSearchView.listener?.onFolderSelected(tag.apiName)
    }

  }
  private fun setHighLight(tvSelect: TextView) {
    for (i in 0 until findViewById<LinearLayout>(R.id.ll_folder).childCount) {
      val tvFolder = findViewById<LinearLayout>(R.id.ll_folder).getChildAt(i) as TextView
      // Selection is decided by comparing displayed text, so chips sharing the same label are
      // highlighted together; every child of ll_folder must be a TextView or the cast throws.
      tvFolder.isSelected = tvFolder != null && tvFolder.text == tvSelect.text
    }
  }

  val tvSearchFlagged: TextView
    get() = findViewById(R.id.tv_search_flagged)


  val tvSearchUnread: TextView
    get() = findViewById(R.id.tv_search_unread)

  override fun initViews() {
    ViewUtils.setOnClickListeners(
      this,
        findViewById<TextView>( R.id.tv_search_attachment),  findViewById<TextView>( R.id.tv_search_flagged), findViewById<TextView>( R.id.tv_search_unread)
    )

    // A null folder list ends initViews here, after the toggle listeners are set but before any
    // folder chip is added.
    for (folder in AccountManager.currentAccount.listAnotherFolder ?: return) {
      // Folders of type 6 get no chip.
      if (folder.folderType == 6) {
        continue
      }
      val tvFolder = TextView(context)
      tvFolder.setBackgroundResource(R.drawable.bg_search_by_center)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        tvFolder.setTextAppearance(R.style.SearchEmailType)
      } else {
        tvFolder.setTextAppearance(tvFolder.context, R.style.SearchEmailType)
      }
      tvFolder.setPadding(20, 20, 20, 20)
      val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
      )
      params.setMargins(10, 10, 10, 10)
      tvFolder.setLayoutParams(params)
      // standard folder types get a localized name, the others keep their own
      tvFolder.setText(
        when (folder.folderType) {
          1 -> tvFolder.resources.getString(R.string.inbox)
          2 -> tvFolder.resources.getString(R.string.sent)
          3 -> tvFolder.resources.getString(R.string.drafts)
          4 -> tvFolder.resources.getString(R.string.spam)
          5 -> tvFolder.resources.getString(R.string.trash)
          else -> folder.displayName
        }
      )
      // Initial selection compares apiFolder with the folder's apiName, not with its displayed
      // name.
      tvFolder.isSelected = apiFolder != null && apiFolder == folder.apiName
      tvFolder.setTag(folder)
      // Each chip passes itself as tvSelect and the clicked view as view, so both refer to the
      // same TextView here.
      tvFolder.setOnClickListener { onFolderTagClick(this, tvFolder, it) }
      findViewById<LinearLayout>( R.id.ll_folder).addView(tvFolder)
    }
  }

  fun toggleSelected(view: TextView) {
    view.isSelected = !view.isSelected
  }

  /**
   * Each toggle reports its state after flipping: an unselected chip reports true on click, and a
   * selected one reports false.
   */
  override fun onClick(v: View?) {
    val id = v?.id
    when (id) {
      R.id.tv_search_unread -> {
        toggleSelected(findViewById<TextView>(R.id.tv_search_unread))
        listener?.onUnreadChanged(findViewById<TextView>(R.id.tv_search_unread).isSelected)
      }
      R.id.tv_search_flagged -> {
        toggleSelected(findViewById<TextView>(R.id.tv_search_flagged))
        listener?.onFlaggedChanged(findViewById<TextView>(R.id.tv_search_flagged).isSelected)
      }
      R.id.tv_search_attachment -> {
        toggleSelected(findViewById<TextView>(R.id.tv_search_attachment))
        listener?.onAttachmentChanged(findViewById<TextView>(R.id.tv_search_attachment).isSelected)
      }
    }
  }
}
