/*
 * Drives the post-video screen: it turns video picks, cover uploads, chunked video uploads, tag
 * paging and the final publish call into UiState values posted to one LiveData. Video upload
 * progress does not come back through callbacks; it comes from UploadManager's event stream, which
 * the init block collects and re-wraps. Publishing needs calls in order: uploadAll (or
 * uploadCover) sets coverAid, uploadVideo reads coverAid to get a token and sets videoAid, and
 * uploadFinish does nothing unless both ids are set. Tags arrive page by page into a shared
 * ordered set, and its first entry is reported apart from the rest.
 */
package com.albetix.phone.ui.post

import android.app.Dialog
import android.content.Context
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.demo.upload.IMediaDataRepo
import com.demo.upload.UploadManager
import com.demo.upload.UploadStatus
import com.lzy.okgo.model.Progress
import com.albetix.phone.MyApplicationAssistant
import com.albetix.phone.bean.TagCategoryBean
import com.albetix.phone.bean.UploadCoverToken
import com.albetix.phone.bean.UploadVideoToken
import com.albetix.phone.http.HttpCallback
import com.albetix.phone.http.HttpUtil
import com.albetix.phone.utils.DialogUitl
import com.albetix.phone.utils.FileNameWithExtension
import com.albetix.phone.utils.VideoTokenUtil
import com.albetix.phone.utils.saveToCache
import java.io.File
import java.io.IOException
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PostVideoViewModel : ViewModel() {

    /**
     * Holds tags from every fetched page in arrival order and is guarded by synchronizing on
     * itself, since page callbacks and fetchExtraTags touch it from background work. Duplicates
     * are dropped only as far as TagCategoryBean equality allows.
     */
    private val tagList = LinkedHashSet<TagCategoryBean>()
    private val selected_tasgs = LinkedHashSet<String>()
    var videoPathStr: String? = null
    private var coverPath: String? = null

    /**
     * Server ids for the uploaded video and cover; uploadFinish sends both and skips the request
     * if either is null.
     */
    private var videoAid: String? = null;
    private var coverAid: String? = null;

    private val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = _uiState

    val mediaDataRepo = IMediaDataRepo.get(MyApplicationAssistant.sInstance)

    init {
        // Runs on the main dispatcher for the whole ViewModel lifetime. Each upload event is
        // re-posted as VideoUploadStatus; Error and ErrorRetry keep the incoming code but replace
        // the message with fixed text.
        viewModelScope.launch {
            UploadManager.uploadEvents.collect {
                when (it) {
                    is UploadStatus.Uploading ->{
                        _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.Uploading(it.progress)))
                    }
                    is UploadStatus.Success ->{
                        _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.Success(it.message, it.url)))
                    }

                    is UploadStatus.Error->{
                        _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.Error("上传视频失败", it.code)))
                    }

                    is UploadStatus.ErrorRetry->{
                        _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.ErrorRetry("上传视频失败", it.code)))
                    }

                    is UploadStatus.Prepare-> {
                        _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.Prepare(it.message)))
                    }

                    is UploadStatus.Idle-> {
                        _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.Idle))
                    }
                }
            }
        }
    }


    fun getUploadStatusCode(): Int? {
      return  UploadManager.getUploadStatusCode();
    }

    /**
     * Consumes the given retriever: it is released in the finally block whatever happens, so the
     * caller must not reuse it.
     */
    fun onVideoSelected(videoPath: String,retriever: MediaMetadataRetriever,cacheDir: File) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.postValue(UiState.VideoSelected(videoPath))
            try {
                // Takes the sync frame nearest time 0 as both preview and default cover; a null
                // frame skips the cover steps, and an IllegalArgumentException from the retriever
                // is swallowed after VideoSelected was already posted.
                retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)?.let { bitmap ->
                    _uiState.postValue(UiState.VideoPreviewReady(bitmap))
                    // the first frame is cached as the default cover
                    videoPath.FileNameWithExtension()?.let {
                        // The cached file reuses the video's file name inside cacheDir, so picking
                        // the same video again writes to the same path.
                        bitmap.saveToCache(File(cacheDir, it).absolutePath)
                    }?.apply {
                        // Only a file that actually exists after saving becomes coverPath, so a
                        // failed save leaves any earlier cover in place.
                        if (exists()) {
                            coverPath = absolutePath
                            onCoverSelected(absolutePath)
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
            } finally {
                try { retriever.release() } catch (e: IOException) {  }
            }
        }
    }

    fun onCoverSelected(imagePath: String) {
        _uiState.postValue(UiState.CoverSelected(imagePath))
    }

    fun onTagsSelected(tags: LinkedHashSet<String>) {
        _uiState.postValue(UiState.TagsSelected(tags))
    }

    fun onPublish() {

    }

    public override fun onCleared() {
        super.onCleared()
    }

    /**
     * Fetches tag pages one after another: a page with 10 or more tags starts a request for page +
     * 1, so paging stops at the first page with fewer than 10. For example, pages of 10, 10 and 4
     * tags end after page 3.
     */
    fun fetchAllTags(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            HttpUtil.getShortVideoTopicList(page.toString(), object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                    if (code == 0) {
                        try {
                            // Arrays.toString joins the string elements as "[a, b]", which parses
                            // as a JSON array only when each element is itself JSON; a parse
                            // failure lands in the catch and posts ObtainTagFail.
                            val json = Arrays.toString(info)
                            val array = JSON.parseArray(json);
                            if (array.isEmpty()) return
                            val firstArray = array.getJSONObject(0)
                            val topic_list = firstArray.getJSONArray("topic_list") ?: return
                            val pageTags = JSON.parseArray(topic_list.toString(), TagCategoryBean::class.java)
                            synchronized(tagList) { tagList.addAll(pageTags) }
                            // Hot tags are taken only from the first page, so later pages never
                            // replace them.
                            if (page <= 1) {
                                fetchHotTags(pageTags)
                            }
                            if (pageTags.size>= 10) {
                                fetchAllTags(page + 1)
                            }
                        } catch (e: Exception) {
                            _uiState.postValue(UiState.ObtainTagFail(e.message ?: msg))

                        }
                    } else {
                        // A non-zero code with an empty message posts nothing, so the UI just sees
                        // no tags.
                        if (!TextUtils.isEmpty(msg)) {
                            _uiState.postValue(UiState.ObtainTagFail(msg))
                        }
                    }

                }


            })
        }
    }

    /**
     * Reports only the first tag of the list as the hot tag; an empty list posts nothing.
     */
    fun  fetchHotTags(hot:List<TagCategoryBean>) {
        viewModelScope.launch(Dispatchers.IO) {
            if(hot.size> 0) {
                _uiState.postValue(UiState.HotTagsLoaded(hot.subList(0,1)))
            }
        }
    }

    /**
     * Reports every stored tag after the first, matching fetchHotTags taking the first. The 50 ms
     * wait gives pending page callbacks a moment before the snapshot; tags added later are not
     * included. With 1 or 0 tags stored, nothing is posted.
     */
    fun  fetchExtraTags() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(50L)
            val snapshot = synchronized(tagList) { tagList.toList() }
            if(snapshot.size>1) {
                _uiState.postValue(UiState.ExtraTagsLoaded(snapshot.subList(1,snapshot.size)))
            }
        }
    }


    /**
     * Clears both ids and both paths, so uploadFinish will skip until new uploads set the ids
     * again.
     */
    fun  resetUploadState() {
        viewModelScope.launch(Dispatchers.IO) {
            videoAid = null;
            coverAid = null;
            coverPath = null;
            videoPathStr = null;
            _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.Idle))
        }
    }

    fun getVideoPath(): String? {
        return videoPathStr;
    }

     fun  setVideoPath(videoPath: String) {
        this.videoPathStr = videoPath;
    }

    fun getCoverPath(): String? {
        return coverPath;
    }

    fun setCoverPath(coverStr: String) {
        coverPath = coverStr;
    }

    fun getVideoAid(): String? {
        return videoAid;
    }

    fun setVideoAid(aid: String) {
        videoAid = aid;
    }

    fun getCoverAid(): String? {
        return coverAid;
    }

    fun setCoverAid(aid: String) {
        coverAid = aid;
    }

    /**
     * The ids are cleared in a coroutine on the IO dispatcher, while Idle is posted and the upload
     * cancelled at once, so a getVideoAid call right after this may still see the old id.
     */
    fun deletedVideo(filePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            videoAid = null;
            coverAid = null;
        }
        _uiState.postValue(UiState.VideoUploadStatus(UploadStatus.Idle))
        UploadManager.cancelUpload(filePath);
    }

    /**
     * Starts only the cover upload and only when a cover path exists; the other arguments are
     * passed through to uploadCover.
     */
    fun  uploadAll(title:String, description:String, topicIds: String, isVip:Boolean, coinCost:String,isTicketCost: Boolean,context: Context) {
          var coverFilePath =  coverPath;
          if(coverFilePath!=null) {
              uploadCover(coverFilePath!!,title,description,topicIds, isVip, coinCost,isTicketCost,context!!)
          }
    }

    fun  uploadCover(coverPath:String,title:String, description:String, topicIds: String, isVip:Boolean, coinCost:String,isTicketCost: Boolean,context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val coverfile = File(coverPath);
            if (!coverfile.exists()) {
                // A missing cover file is reported with code 1 and no request is made.
                _uiState.postValue(UiState.CoverUploadStatus(UploadStatus.Error("coverFile no exists ", 1)))
                return@launch
            }
             // Idle is posted before the request so the UI clears any earlier cover status.
             _uiState.postValue(UiState.CoverUploadStatus(UploadStatus.Idle))
            HttpUtil.uploadCover(coverfile, object : HttpCallback() {
                override fun onError() {
                    super.onError()
                    _uiState.postValue(UiState.CoverUploadStatus(UploadStatus.Error("ERROR", 1)))
                }
                override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                    val json = Arrays.toString(info)
                    // The token list is parsed before code is checked; a null list and a non-zero
                    // code both post the same error, and only code 0 stores coverAid.
                    JSON.parseArray(json, UploadCoverToken::class.java)?.let {
                       if(code==0) {
                           coverAid = it[0].coverAid;
                           _uiState.postValue(UiState.CoverUploadStatus(UploadStatus.Success(it[0].coverAid,it[0].url)))
                       }  else {
                           _uiState.postValue(UiState.CoverUploadStatus(UploadStatus.Error("coverTokens fail ", 1)))
                       }
                    }
                        ?: _uiState.postValue(UiState.CoverUploadStatus(UploadStatus.Error("coverTokens fail ", 1)))
                }

                override fun uploadProgress(progress: Progress?) {
                    super.uploadProgress(progress)
                    // Progress fraction runs from 0 to 1 and is truncated to a whole percent:
                    // 0.456 becomes 45, and a null progress reports 0.
                    var progressTD: Int = ((progress?.fraction ?: 0f) * 100).toInt();
                    _uiState.postValue(UiState.CoverUploadStatus( UploadStatus.Uploading(progressTD)))
                }
            })
        }

    }

    /**
     * Asks UploadManager to resend the chunks that failed; results come back through the event
     * stream collected in init.
     */
    fun uploadVideoRetry() {
        viewModelScope.launch {
            UploadManager.retryFailedChunks<String, String>()
        }
    }

    fun uploadVideo(videoPath:String,title:String, description:String, topicIds: String, isVip:Boolean, coinCost:String,isTicketCost: Boolean,context: Context) {
        videoPathStr = videoPath;
        viewModelScope.launch(Dispatchers.IO) {
            // The token request takes the current coverAid, which is null if no cover upload has
            // succeeded yet. On success videoAid is stored before the upload starts, so
            // uploadFinish can use it while chunks are still being sent.
            JSON.parseArray(VideoTokenUtil.getVideoToken(coverAid), UploadVideoToken::class.java)?.let {
                videoAid = it[0].videoAid;
                _uiState.postValue(UiState.VideoUploadStatus( UploadStatus.Prepare(it[0].videoAid)))
                UploadManager.uploadFile<String, String>(videoPath,it[0].upload_server,it[0].token,it[0].type);
            }?:run {
                _uiState.postValue(UiState.VideoUploadStatus( UploadStatus.Error("videoToken fail", 1)))
            }
        }
    }

    fun  uploadFinish(title:String, description:String, topicIds: String, isVip:Boolean, coinCost:String,isTicketCost: Boolean,context: Context) {
        // Both ids must be set; otherwise the call returns silently and posts nothing.
        if(videoAid!=null&&coverAid!=null) {
              viewModelScope.launch(Dispatchers.IO) {
                  HttpUtil.uploadFinish(title, description, videoAid,coverAid,topicIds, isVip,coinCost,isTicketCost,
                      object : HttpCallback() {
                          override fun showLoadingDialog(): Boolean {
                              return true
                          }

                          // The loading dialog is built from the passed context, so that context
                          // must be able to show a dialog.
                          override fun createLoadingDialog(): Dialog {
                              return DialogUitl.loadingDialog(context)
                          }

                          override fun onError() {
                              super.onError()
                              _uiState.postValue(UiState.PublishFail("PublishFail"))
                          }

                          override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                              // Code 0 posts ReadyToPublish; any other code posts PublishFail with
                              // the server message, while a transport error uses fixed text.
                              if (code == 0) {
                                  _uiState.postValue(UiState.ReadyToPublish)
                              } else {
                                  _uiState.postValue(UiState.PublishFail(msg))
                              }
                          }
                      }
                  )
              }
        }

    }
}
