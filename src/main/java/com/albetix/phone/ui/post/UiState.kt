/*
 * Each subclass carries one update from PostVideoViewModel to the post screen: a picked file path,
 * a preview frame, the chosen tags, loaded tag lists, cover or video upload status, a failure
 * message, or the go-ahead to publish.
 */
package com.albetix.phone.ui.post

import android.graphics.Bitmap
import com.albetix.phone.bean.TagCategoryBean
import com.demo.upload.UploadStatus

/**
 * What PostVideoViewModel tells the post screen.
 */
sealed class UiState {
    data class VideoSelected(val videoPath: String) : UiState()
    data class VideoPreviewReady(val bitmap: Bitmap) : UiState()
    data class CoverSelected(val imagePath: String) : UiState()
    /**
     * A LinkedHashSet keeps the tags in the order they were added and holds each tag once.
     */
    data class TagsSelected(val tags: LinkedHashSet<String>) : UiState()
    data class HotTagsLoaded(val tags: List<TagCategoryBean>) : UiState()
    data class ExtraTagsLoaded(val tags: List<TagCategoryBean>) : UiState()
    data class ObtainTagFail(val msg: String) : UiState()
    data class CoverUploadStatus(val status: UploadStatus) : UiState()
    data class VideoUploadStatus(val status: UploadStatus) : UiState()
    data class PublishFail(val msg: String) : UiState()
    /**
     * A single shared instance, as it carries no data.
     */
    object ReadyToPublish : UiState()
}
