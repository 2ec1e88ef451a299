/*
 * Routes upload requests by a type string to a registered engine and runs each engine call as a
 * coroutine on the IO dispatcher. Every engine reports into the single shared event channel, which
 * callers read through uploadEvents. The engine chosen by the latest uploadFile becomes the
 * current engine, and cancelUpload, retryFailedChunks and getUploadStatusCode all act on that one
 * engine.
 */
package com.demo.upload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

// 管理上传任务和处理进度
object UploadManager  {
    /**
     * T is the token type passed to uploadFile; engines emit UploadStatus events into the given
     * channel instead of returning results.
     */
    interface IUploadEngine<T, R>  {
        fun getUploadStatusCode(): Int?

        fun uploadFile(filePath: String, url: String, token: T, events: SendChannel<UploadStatus>,isRetry:Boolean)

        fun pause(filePath: String)

         fun resume(filePath: String, events: SendChannel<UploadStatus>)

         fun retryFailedChunks(events: SendChannel<UploadStatus>)
    }

    private var currentUploadEngine: IUploadEngine<*, *>?=null

    /**
     * Unlimited buffer: an engine's trySend always succeeds, and events wait for a collector of
     * uploadEvents.
     */
    private val _uploadEvents= Channel<UploadStatus>(Channel.UNLIMITED)
    val uploadEvents: Flow<UploadStatus> = _uploadEvents.receiveAsFlow()
    private val fileChannelMap = HashMap<String, Channel<UploadStatus>>()
    private val fileJobMap= HashMap<String, Job>()
    /**
     * Keys are the type strings that uploadFile accepts; any other type makes uploadFile throw.
     */
    private var uploadEngineMap: Map<String, IUploadEngine<*, *>> = mapOf(
        "Qiniu" to QiNiuUploadEngine,
        "S3" to OkHttpUploadEngine
    )
    /**
     * The as? cast checks only the interface because type arguments are erased, so a mismatched
     * token type is not caught here.
     */
    private fun <T,R> getUploadEngineForType(type: String): IUploadEngine<T, R>? {
        return uploadEngineMap[type] as? IUploadEngine<T, R>
    }

    private var uploadType = "default"

    private val scope = CoroutineScope(Dispatchers.IO)

    fun getUploadStatusCode():Int? {
        // -1 means no upload has been started yet, matching QiNiuUploadEngine's initial value.
        val uploadEngine = currentUploadEngine ?: return -1
        return uploadEngine.getUploadStatusCode()
    }


    /**
     * pause is called as well because the Qiniu engine's transfer is stopped through its
     * cancellation signal, not through the coroutine job.
     */
    fun cancelUpload(filePath: String){
        fileJobMap[filePath]?.cancel()
        fileChannelMap.remove(filePath)
        val uploadEngine = currentUploadEngine ?: return
        scope.launch { uploadEngine.pause(filePath) }
    }

     fun <T,R> uploadFile(filePath: String, urlStr: String, token: T, type: String) {
        val uploadEngine: IUploadEngine<T, R>? = getUploadEngineForType(type)
        if (uploadEngine != null) {
            uploadType = type
            currentUploadEngine = uploadEngine

           // The job is kept per path so that cancelUpload can cancel it; a second upload of the
           // same path replaces the stored job.
           fileJobMap[filePath] = scope.launch {
                uploadEngine.uploadFile(filePath, urlStr, token, _uploadEvents,false)
            }
        } else {
            throw IllegalStateException("Upload engine for type $type is not set")
        }
    }


    /**
     * Retries on whichever engine ran last, and throws if uploadFile has never chosen one.
     */
    fun <T, R> retryFailedChunks() {
        val uploadEngine = currentUploadEngine as? IUploadEngine<T, R>
        if (uploadEngine != null) {
            scope.launch { uploadEngine.retryFailedChunks(_uploadEvents) }
        } else {
            throw IllegalStateException("No upload engine available for retry")
        }
    }
}
