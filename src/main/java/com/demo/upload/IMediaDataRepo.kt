package com.demo.upload

import android.content.Context

/**
 * The store of media submissions: one UploadMedia record per media file, keyed by its path.
 */
interface IMediaDataRepo {
    suspend fun deleteMediaData(fileId: String): Int

    suspend fun getInCompleteMediaData(): List<UploadMedia>

    suspend fun getMediaData(fileId: String): UploadMedia

    suspend fun saveMediaData(mediaData: UploadMedia)

    companion object {
        fun get(context: Context): IMediaDataRepo = MediaDataRepoImpl(context)
    }
}
