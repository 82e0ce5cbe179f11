/*
 * Lists the user's own stories page by page and deletes one after a confirmation dialog.
 * loadStories shows the empty or error state only on first-page loads. The positive button in
 * confirmDeleteStory is the only path into onConfirmDelete, which asks the API to delete the story
 * and then notifies the view.
 */
package com.soltelor.zhagen.meiqi.feature.personal.presenter

import android.app.AlertDialog
import android.content.DialogInterface
import com.soltelor.zhagen.meiqi.feature.personal.contract.MeiQiListContract
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.soltelor.zhagen.meiqi.requestWithMsg
import com.raltetia.baselib.base.BasePresenter

class StoryPresenter(val view: MeiQiListContract.MeiQiListView) : BasePresenter() {
    fun loadStories(page: Int, isLoadMore: Boolean) {
        val api = ContentApiFactory.apiService
        api.getUserStoryList(page).requestWithCallbacks(
            view,
            {
                if (!isLoadMore) view.getStateHost()?.showEmpty()
            }, {
            if (isLoadMore) view.onLoadMoreFailed() else view.getStateHost()?.showError()
        }
        ) {
            view.getStateHost()?.showContent()
            // The flag is passed on so the view can decide whether these rows are appended or
            // replace the list.
            view.showMeiQiList(it, isLoadMore)
        }

    }

    /**
     * 删除自己故事的确认弹窗
     */
    fun confirmDeleteStory(storyId: String) {
        AlertDialog.Builder(view.getRxActivity())
            .setMessage("确定删除这条故事吗？")
            .setPositiveButton(
                "",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                    // The dialog is dismissed before the delete request starts, and the view hears
                    // the result only through onStoryDeleted.
                    onConfirmDelete(storyId)
                }
            ).setNegativeButton(
                "",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
            ).show()
    }

    private fun onConfirmDelete(storyId: String) {
        val api = ContentApiFactory.apiService
        api.deleteStory(storyId).requestWithMsg(view) {
            view.onStoryDeleted()
        }
    }
}
