/*
 * Shows a dialog offering four message filters and a close button, and reports the chosen filter
 * to a listener as a number from 0 to 3. It reads the current filter and folder type from the
 * activity's view model to mark the selected option and, for one folder type, hide the unread
 * option. The listener is taken from the host context in onAttach and cleared in onDetach.
 */
package com.cyvara.email.userinterface.main.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.activityViewModels
import com.cyvara.email.R
import com.cyvara.email.userinterface.base.BaseDialogFragment
import com.cyvara.email.userinterface.main.customview.ItemFilterTypeSelector
import email.viewmodel.AccountsViewModel
import utils.ViewUtils

class FilterSelectorDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Scoped to the activity, so the dialog reads the same instance the host uses.
     */
    private val filterViewModel: AccountsViewModel by activityViewModels ()
    /**
     * Only replaced in onAttach when the context implements the interface; otherwise any value set
     * from outside is kept.
     */
    var listener: FilterTypeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FilterTypeListener) {
            listener = context
        }
    }

    /**
     * Any click notifies the listener, if present, and then dismisses the dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_all -> listener?.onFilterTypeSelected(0)
            R.id.btn_unread -> listener?.onFilterTypeSelected(1)
            R.id.btn_flagged -> listener?.onFilterTypeSelected(2)
            R.id.btn_attachment -> listener?.onFilterTypeSelected(3)
            R.id.iv_close -> dismiss()
        }
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation because a window feature must be requested before content is
        // added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.dialog_filter_selector, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val params = dialog?.window
        params?.let {
            // Stretches the dialog to full width while its height follows its content.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val folderType = filterViewModel.folderType
        // With folder type 3 the unread option is hidden, so code 1 cannot be sent.
        if (folderType == 3) {
            view.findViewById<View>(R.id.btn_unread).visibility = View.GONE
        }
        ViewUtils.setOnClickListeners(
            this,
            view.findViewById<View>(R.id.btn_all),
            view.findViewById<View>(R.id.btn_unread),
            view.findViewById<View>(R.id.btn_flagged),
            view.findViewById<View>(R.id.btn_attachment),
            view.findViewById<View>(R.id.iv_close)
        )
        // Uses the same codes as onClick, so filterType 2 marks only flagged. Values outside 0 to
        // 3 leave no option marked.
        val selectedIndex = filterViewModel.filterType
        view.findViewById<ItemFilterTypeSelector>(R.id.btn_all).setSelected(selectedIndex == 0)
        view.findViewById<ItemFilterTypeSelector>(R.id.btn_unread).setSelected(selectedIndex == 1)
        view.findViewById<ItemFilterTypeSelector>(R.id.btn_flagged).setSelected(selectedIndex == 2)
        view.findViewById<ItemFilterTypeSelector>(R.id.btn_attachment).setSelected(selectedIndex == 3)
    }

    /**
     * Interface used to send the type of filter selected by the user to the activity that created
     * this fragment.
     */
    interface FilterTypeListener {

        fun onFilterTypeSelected(type: Int)
    }
}
