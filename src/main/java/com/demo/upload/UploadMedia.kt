/*
 * Holds one media submission's form values and upload results in a mutable record whose fields all
 * start empty, false or a fixed default.
 */
package com.demo.upload

/**
 * Fields are var so the record can be filled in step by step; the data class adds copy and
 * equality.
 */
data class UploadMedia(
    var title: String = "",// 视频标题
    var selectedTags: List<String> = emptyList(),// 选定tag
    var media_path: String = "",// 视频文件路径
    var cover_path: String = "",// 封面文件路径
    var isVip: Boolean = false,// 会员充电
    var selectedType: Int = 3,// 投稿分区
    var price: String = "",// 购买价格
    var video_aid: String = "",// 视频上传aid
    var cover_aid: String = "",// 封面上传aid
    var isTickets:Boolean = false,// 投票
    var isUploadComplete:Boolean = false,// 上传完成标识
){
    object Constants {
        /**
         * A compile-time constant, reached as UploadMedia.Constants.TAG.
         */
        const val TAG = "upload_media_table"
    }
}
