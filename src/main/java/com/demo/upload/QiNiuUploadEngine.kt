/*
 * Uploads a single file through the Qiniu SDK and reports its progress as UploadStatus events on
 * the channel it is given. uploadFile starts a put, and pause removes the file's entry from
 * fileStatusMap so that the SDK's cancellation check turns true. resume and retryFailedChunks
 * start a new put with the token saved by the last uploadFile call. The engine is a singleton, so
 * filePathStr and uploadingStatuCode describe only the most recent upload.
 */
package com.demo.upload

import com.hjq.toast.ToastUtils
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.FileRecorder
import com.qiniu.android.storage.KeyGenerator
import com.qiniu.android.storage.Recorder
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadOptions
import kotlinx.coroutines.channels.SendChannel
import java.io.File

object QiNiuUploadEngine : UploadManager.IUploadEngine<String, String> {

    /**
     * Path of the most recent uploadFile call; retryFailedChunks re-uploads this path.
     */
    var filePathStr =""
    /**
     * Holds -1 before any upload, 1 while uploading, 0 after success and 2 after a failed
     * completion; getUploadStatusCode returns it.
     */
    var uploadingStatuCode=-1
    private const val TAG = "QiNiuUploadEngine"
    /**
     * Built on first use with the recorder and key generator, so the SDK can keep resume records;
     * a null recorder from getRecorder is passed on as it is.
     */
    private val uploadManager: com.qiniu.android.storage.UploadManager by lazy {
        com.qiniu.android.storage.UploadManager(
            Configuration.Builder().recorder(getRecorder(), getKeyGenerator()).build()
        )
    }
    /**
     * Holds false while a file is uploading; once the entry is removed, the cancellation signal
     * for that file returns true.
     */
    private val fileStatusMap : HashMap<String,Boolean> by lazy { HashMap<String, Boolean>() }
    override fun uploadFile(filePath: String, url: String, data: String, events: SendChannel<UploadStatus>,isretry:Boolean) {
        events.trySend(UploadStatus.Idle)
        filePathStr=filePath
        fileStatusMap[filePath]=false
        uploadingStatuCode=1
        // The token is kept on OkHttpUploadEngine so that resume and retryFailedChunks can reuse
        // it.
        OkHttpUploadEngine.tokenStr=data

        // The SDK gives progress as a fraction, which is scaled and truncated to a whole
        // percentage, e.g. 0.456 becomes 45.
        val option = UploadOptions(null,null,true,UpProgressHandler { key, percent ->
            events.trySend(UploadStatus.Uploading( (percent * 100).toInt()))

        },UpCancellationSignal {
            // A missing entry means the upload was paused
            fileStatusMap[filePath]?:true
        })

        //实际项目中需要维护key的生成逻辑，需要保证生成的key不会出现冲突
        val file = File(filePath)
        // The completion handler sets the status code, then emits either Success with key,
        // response and info joined by newlines, or Error with the info's status code.
        uploadManager.put(file, file.name,data,UpCompletionHandler { key, info, response ->
            if(info.isOK){
                uploadingStatuCode=0
                val successMessage="$key\n$response\n$info"
                events.trySend(UploadStatus.Success( successMessage,""))
            }else {
                uploadingStatuCode=2
                ToastUtils.show(R.string.upload_error)
                events.trySend(UploadStatus.Error( info.toString(),info.statusCode))
            }
        },option)

    }

    /**
     * Only drops the map entry; the running put is stopped through the cancellation signal, which
     * returns true once the entry is gone.
     */
    override fun pause(filePath: String) {

        fileStatusMap.remove(filePath)

    }

    /**
     * Starts a fresh put for the path with an empty url and the token saved by the last uploadFile
     * call.
     */
    override fun resume(filePath: String, events: SendChannel<UploadStatus>) {
        uploadFile(filePath,"",OkHttpUploadEngine.tokenStr,events,true)
    }

    override fun getUploadStatusCode(): Int? {
        return uploadingStatuCode
    }

    override fun retryFailedChunks(events: SendChannel<UploadStatus>) {
        uploadFile(filePathStr,"",OkHttpUploadEngine.tokenStr,events,true)
    }

    /**
     * Builds the record key as key, underscore, absolute path, e.g. key a.mp4 and file /data/a.mp4
     * give a.mp4_/data/a.mp4; a null file yields the text null.
     */
    fun getKeyGenerator(): KeyGenerator? {
        return object : KeyGenerator {
            override fun gen(key: String?, file: File?): String {
                return "${key}_${file?.absolutePath}"
            }
        }
    }
     /**
      * Creates a temp file only to find the temp directory, and keeps records in that directory;
      * any failure yields null, which leaves the upload without a recorder.
      */
     fun getRecorder(): Recorder? {
         return try {
             val recorder = File.createTempFile("qiniu_short_video", ".tmp")
             val recorderPath =
                 recorder.getAbsolutePath().toString()
             val parent = recorder.getParent()
             FileRecorder(parent)
         } catch (e: Throwable) {
             null
         }
     }
}
