/*
 * Implements IMediaDataRepo by handing each suspend call to a lazily built UploadMediaDbHelper and
 * running it on Dispatchers.IO, so callers can invoke these methods from the main thread. The
 * methods do no work of their own: they return or forward whatever the helper yields.
 */
package com.demo.upload

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MediaDataRepoImpl(private val context: Context) :
    IMediaDataRepo {
    /**
     * Built on the first repository call rather than at construction, and given the application
     * context, not the context passed in.
     */
    private val dbHelper by lazy {
        UploadMediaDbHelper(context.applicationContext)
    }

    /**
     * Delete media data from database
     */
    override suspend fun deleteMediaData(fileId: String): Int {
        // The helper's Int result is returned unchanged.
        return withContext(Dispatchers.IO) {
            dbHelper.deleteUploadRecordByFileName(fileId)
        }
    }

    /**
     * Get list of incomplete uploads
     */
    override suspend fun getInCompleteMediaData(): List<UploadMedia> {
        return withContext(Dispatchers.IO) {
            dbHelper.getIncompleteUploads()
        }
    }

    /**
     * Get MediaData based on fileId
     */
    override suspend fun getMediaData(fileId: String): UploadMedia {
        return withContext(Dispatchers.IO) {
            dbHelper.getUploadByFileName(fileId)
        }
    }

    /**
     * Save media data to database
     */
    override suspend fun saveMediaData(mediaData: UploadMedia) {
        withContext(Dispatchers.IO) {
            dbHelper.insertUploadMedia(mediaData)
        }
    }
}
