/*
 * Uploads one file at a time to a URL in 1 MB pieces, each sent as a multipart form POST on a
 * three-thread pool, and reports progress and outcome by calling trySend on a SendChannel of
 * UploadStatus. uploadFile stores the URL, token and path in object-wide fields, resets the
 * counters and queues one task per chunk. resume and retryFailedChunks reuse those fields, so they
 * depend on an earlier uploadFile call. uploadingStatusCode is -1 before any upload, 1 while
 * uploading, 0 after the last chunk succeeds, and 2 once any chunk has used up its attempts.
 * Because this is a singleton, a second uploadFile replaces the first upload's fields and
 * counters.
 */
package com.demo.upload

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.channels.SendChannel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

object OkHttpUploadEngine : UploadManager.IUploadEngine<String, String> {

    private const val CHUNK_SIZE = 1024 * 1024 // 1MB
    private val client: OkHttpClient by lazy {
        OkHttpClient()
    }
    private val executorService: ExecutorService by lazy {
        // At most three chunk posts run at once; further chunk tasks wait in the pool's queue.
        Executors.newFixedThreadPool(3)
    }
    private val fileStatusMap: HashMap<String, Boolean> by lazy {
        HashMap()
    }
    /**
     * Checked only when a queued task starts, so a chunk whose post is already under way still
     * completes.
     */
    private val isPaused = AtomicBoolean(false)
    var uploadingStatusCode = -1
    var progressIndex = 0  // Number of chunks uploaded successfully so far
    /**
     * Holds the indices of chunks whose latest attempt failed; every access locks on the list
     * itself.
     */
    private val failedChunks = ArrayList<Int>()
    /**
     * urlname, tokenStr and filePathStr are set by uploadFile so resume and retryFailedChunks can
     * rebuild requests.
     */
    var urlname: String = ""
    var tokenStr: String = ""
    var filePathStr: String = ""
    private const val TAG = "OkHttpUploadEngine"

    override fun getUploadStatusCode(): Int? {
        return this.uploadingStatusCode
    }

    override fun pause(filePath: String) {
        isPaused.set(true)
        fileStatusMap.remove(filePath)
    }

    /**
     * Calls uploadFile, which resets progressIndex and queues every chunk again, so the whole file
     * is sent again from the first chunk.
     */
    override fun resume(filePath: String, events: SendChannel<UploadStatus>) {
        isPaused.set(false)
        uploadFile(filePath, urlname, tokenStr, events, true)
    }

    override fun retryFailedChunks(events: SendChannel<UploadStatus>) {
        // Copies and clears under one lock, so chunks that fail again during this retry are
        // recorded afresh.
        val failedChunksList = synchronized(failedChunks) { ArrayList(failedChunks).also { failedChunks.clear() } }
        if (failedChunksList.isEmpty()) return
        // Must return to 1, because uploadChunk does nothing while the code is 2.
        uploadingStatusCode = 1
        val totalChunks = File(filePathStr).length().let { (it / CHUNK_SIZE).toInt() + (if (it % CHUNK_SIZE > 0) 1 else 0) }
        for (chunkIndex in failedChunksList) {
            executorService.submit(Runnable {
                if (isPaused.get()) return@Runnable
                val file = File(filePathStr)
                uploadChunk(
                    file, urlname, chunkIndex, totalChunks,
                    tokenStr, events, true
                )
            })
        }
    }

    override fun uploadFile(
        filePath: String,
        url: String,
        token: String,
        events: SendChannel<UploadStatus>,
        isretry: Boolean
    ) {
        isPaused.set(false)
        events.trySend(UploadStatus.Idle)
        fileStatusMap[filePath] = false
        uploadingStatusCode = 1
        this.urlname = url
        this.tokenStr = token
        this.filePathStr = filePath
        val file = File(filePath)
        // Rounds up. For example, a 2,621,440-byte file gives 2 full chunks plus 1 partial chunk,
        // so 3 chunks.
        val totalChunks =
            (file.length() / CHUNK_SIZE).toInt() + (if (file.length() % CHUNK_SIZE > 0) 1 else 0)

        // Progress counts from zero for this upload, and failures left over from an earlier upload
        // are cleared.
        progressIndex = 0
        failedChunks.clear()

        for (chunkIndex in 0 until totalChunks) {
            executorService.submit(Runnable {
                if (isPaused.get()) return@Runnable
                uploadChunk(file, url, chunkIndex, totalChunks, tokenStr, events, false)
            })
        }
    }

    private fun uploadChunk(
        file: File,
        url: String,
        chunkIndex: Int,
        totalChunks: Int,
        token: String,
        events: SendChannel<UploadStatus>,
        isretry: Boolean
    ) {
        // After one chunk has given up, tasks that start later skip their work.
        if (uploadingStatusCode == 2) return

        // With the 3-chunk example, chunk 2 spans bytes 2,097,152 to min(3,145,728, 2,621,440),
        // which gives a size of 524,288.
        val chunkStart = chunkIndex * CHUNK_SIZE
        val chunkEnd = min((chunkStart + CHUNK_SIZE).toLong(), file.length())
        val chunkSize = (chunkEnd - chunkStart).toInt()

        // The size is zero or less when the start lies at or past the file's current length.
        if (chunkSize <= 0) return

        var retryCount = 0
        // Up to three attempts; a failed attempt, HTTP error or exception, records the index in
        // failedChunks once.
        while (retryCount < 3) {
            try {
                // The bytes are read again on each attempt, and use closes the RandomAccessFile.
                val chunkBuffer = ByteArray(chunkSize)
                RandomAccessFile(file, "r").use { fileChunk ->
                    fileChunk.seek(chunkStart.toLong())
                    fileChunk.readFully(chunkBuffer)
                }

                val multipartBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "file",
                        file.name,
                        RequestBody.create(
                            "application/octet-stream".toMediaTypeOrNull(),
                            chunkBuffer
                        )
                    )
                    .addFormDataPart("chunk_number", chunkIndex.toString())
                    .addFormDataPart("total_chunks", totalChunks.toString())
                    .addFormDataPart("token", token)
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .post(multipartBody)
                    .build()

                // This is a blocking call, so it holds a pool thread until the response arrives.
                val response = client.newCall(request).execute()

                if (response.isSuccessful) {
                    synchronized(failedChunks) { failedChunks.remove(chunkIndex) }
                    // The increment runs under the object's lock, so each success gets its own
                    // count. With 3 chunks, progress goes 33, 66, 100.
                    val uploaded = synchronized(this) { ++progressIndex }
                    val finalProgress = uploaded * 100 / totalChunks
                    events.trySend(UploadStatus.Uploading(finalProgress))
                    // Only the task whose increment reaches totalChunks reads the body. That is
                    // the last chunk to finish, which may not be the highest index.
                    if (uploaded == totalChunks) {
                        uploadingStatusCode = 0
                        val gson = Gson()
                        val body = response.body
                        if (body != null) {
                            val resultCon = body.string()
                            val parsedJson: JsonUploadBean? = try {
                                gson.fromJson(
                                    resultCon,
                                    JsonUploadBean::class.java
                                )
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                            // Success requires parsed JSON with a job_id longer than one
                            // character. An unparsable body or a short job_id gives ErrorRetry
                            // instead.
                            if (parsedJson != null && !TextUtils.isEmpty(parsedJson.job_id) && parsedJson.job_id.length > 1) {
                                events.trySend(
                                    UploadStatus.Success(
                                        parsedJson.msg, file.name
                                    )
                                )
                            } else {
                                ToastUtils.show(parsedJson?.msg)
                                events.trySend(
                                    UploadStatus.ErrorRetry(
                                        "Failed to upload chunk $chunkIndex after 3 attempts",
                                        -1
                                    )
                                )
                            }
                        }
                    }
                    // A successful chunk returns here without another attempt.
                    response.close()
                    return
                } else {
                    response.message
                    response.close()
                    // The contains check keeps an index from being listed twice across attempts.
                    synchronized(failedChunks) { if (!failedChunks.contains(chunkIndex)) failedChunks.add(chunkIndex) }
                }
            } catch (e: Exception) {
                e.message
                synchronized(failedChunks) { if (!failedChunks.contains(chunkIndex)) failedChunks.add(chunkIndex) }
            }
            retryCount++
        }
        // retryCount is always 3 when this line is reached. The locked check-and-set lets only the
        // first chunk to fail all attempts show the toast and send an event; chunks that fail
        // later find 2 and stay silent.
        if (retryCount == 3 && synchronized(this) { (uploadingStatusCode != 2).also { if (it) uploadingStatusCode = 2 } }) {
            uploadingStatusCode = 2
            ToastUtils.show(R.string.upload_error)
            // Chunks sent through retryFailedChunks report ErrorRetry, while first attempts report
            // Error.
            if (isretry){
                events.trySend(UploadStatus.ErrorRetry("Failed to upload chunk $chunkIndex after 3 attempts", -1))
            }else{
                events.trySend(UploadStatus.Error("Failed to upload chunk $chunkIndex after 3 attempts", -1))
            }
        }
    }
}
