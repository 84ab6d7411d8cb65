/*
 * Shows the media list from the view model in a three-column grid and toggles each item's
 * selection on tap. Every toggle changes the item's own flag, posts a (selected, item) pair on
 * mediaSelection and edits selectedMedia together, so these three stay in step. The view model is
 * scoped to the activity, so selections are shared across fragments of that activity.
 */
package com.cyvara.email.userinterface.compose.media

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import attachment.adapter.MediaAdapter
import com.cyvara.email.R
import com.cyvara.email.data.entity.MediaObj
import com.cyvara.email.userinterface.base.BaseFragment
import androidx.recyclerview.widget.RecyclerView

open class MediaFragment : BaseFragment(), MediaAdapter.OnMediaClickListener {

    /**
     * Scoped to the host activity, so selectedMedia and mediaSelection survive this fragment's
     * view and are shared with other fragments that request the same type.
     */
    val viewModel: MediaViewModel by activityViewModels()

    lateinit var mAdapter: MediaAdapter

    final override fun getLayoutResource2(): Int =
        R.layout.fragment_media

    companion object

    final override fun setupView() {
        loadMedia()

        mAdapter = MediaAdapter(requireContext(), MediaDiffCallback())
        requireView().findViewById<RecyclerView>(R.id.rv_media).setNestedScrollingEnabled(true)
        requireView().findViewById<RecyclerView>(R.id.rv_media).setAdapter(mAdapter)
        requireView().findViewById<RecyclerView>(R.id.rv_media).setLayoutManager(GridLayoutManager(requireContext(), 3))
        mAdapter.listener = this
    }

    /**
     * Deselecting always goes ahead. Selecting happens only when validateAttachmentSize returns
     * false; otherwise nothing changes. The row at position is redrawn in every case.
     */
    final override fun onItemClick(media: MediaObj, position: Int) {
        if (media.isSelected) {
            media.isSelected = false;
            viewModel.mediaSelection.postValue(Pair(false, media))
            viewModel.selectedMedia.remove(media)
        } else {
            if (!viewModel.validateAttachmentSize(requireActivity()))  {
                media.isSelected = true;
                viewModel.mediaSelection.postValue(Pair(true, media))
                viewModel.selectedMedia.add(media)
            }
        }
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Starts the image load, then hands each emitted list to the adapter. Tying the observer to
     * viewLifecycleOwner stops updates once the view is destroyed.
     */
    open fun loadMedia() {
        viewModel.getImageMediaTask()
        viewModel.media.observe(viewLifecycleOwner) {
            mAdapter.submitList(it as List<*>?)
        }
    }

}
