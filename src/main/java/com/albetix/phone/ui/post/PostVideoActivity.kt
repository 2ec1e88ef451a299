/*
 * Collects what a post needs and turns each user action into a call on PostVideoViewModel; the
 * ViewModel answers through UiState, which render turns into view changes and the next upload
 * step. Publishing runs as a chain: publish calls uploadAll, a successful cover upload calls
 * uploadVideo, a successful video calls finishUpload, and ReadyToPublish ends in published. Topic
 * selection lives in the selected flag of the tag beans in hotTags and extraTags, which
 * selectedTags combines for the limit, the ids and the names shown. Files picked through the
 * system chooser are turned into local paths by localPath before they reach the ViewModel.
 */
package com.albetix.phone.ui.post

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.albetix.phone.AppConfig
import com.albetix.phone.R
import com.albetix.phone.activity.AbsActivity
import com.albetix.phone.activity.ChooseTopicActivity
import com.albetix.phone.activity.MyCreateActivity
import com.albetix.phone.bean.TagCategoryBean
import com.albetix.phone.databinding.ItemChooseTagBinding
import com.albetix.phone.dialog.SelectedVideoPriceDialog
import com.albetix.phone.utils.BroadcastManager
import com.albetix.phone.utils.WordUtil
import com.demo.upload.UploadStatus
import com.hjq.toast.ToastUtils
import com.nex3z.flowlayout.FlowLayout
import java.io.File

/**
 * Posting a video: the video and its cover (by default the video's first frame), topics (the hot
 * category's here, the others in ChooseTopicActivity; at most 5 in all), the price and VIP. Publish
 * uploads the cover, then the video with its upload token, then tells the server the post is
 * complete. A post without a title is refused.
 */
class PostVideoActivity : AbsActivity() {
    private lateinit var viewModel: PostVideoViewModel
    private lateinit var etTitle: EditText
    private lateinit var etDescription: EditText
    private lateinit var tvVideo: TextView
    private lateinit var ivCover: ImageView
    private lateinit var flHotTags: FlowLayout
    private lateinit var tvTopics: TextView
    private lateinit var tvPrice: TextView
    private lateinit var cbVip: CheckBox
    private lateinit var tvProgress: TextView

    private val hotTags = ArrayList<TagCategoryBean.Children>()
    private var extraTags: List<TagCategoryBean> = emptyList()
    /**
     * 3 is the free type: showPrice shows the free text for it, and SelectedVideoPriceDialog
     * starts from it.
     */
    private var selectedType = 3
    private var price = "0"
    /**
     * Sent with price to the price dialog and to every upload call.
     */
    private var isTickets = true
    /**
     * Set when the video upload fails, so that one tap on the progress text retries it. It is
     * cleared before the retry, so a second tap does nothing until the next failure.
     */
    private var uploadFailed = false

    override fun getLayoutId() = R.layout.activity_post_video

    override fun main() {
        super.main()
        // Scoped to this activity, so the ViewModel and its paths outlive a configuration change.
        viewModel = ViewModelProvider(this)[PostVideoViewModel::class.java]
        etTitle = findViewById<EditText>(R.id.etTitle)!!
        etDescription = findViewById<EditText>(R.id.etDescription)!!
        tvVideo = findViewById<TextView>(R.id.tvVideo)!!
        ivCover = findViewById<ImageView>(R.id.ivCover)!!
        flHotTags = findViewById<FlowLayout>(R.id.flHotTags)!!
        tvTopics = findViewById<TextView>(R.id.tvTopics)!!
        tvPrice = findViewById<TextView>(R.id.tvPrice)!!
        cbVip = findViewById<CheckBox>(R.id.cbVip)!!
        tvProgress = findViewById<TextView>(R.id.tvProgress)!!
        findViewById<TextView>(R.id.tvChooseVideo)!!.setOnClickListener { pick("video/*", REQUEST_VIDEO) }
        ivCover.setOnClickListener { pick("image/*", REQUEST_COVER) }
        // Each tap fetches the other categories again; the answer comes as ExtraTagsLoaded, which
        // replaces extraTags and opens the chooser.
        findViewById<TextView>(R.id.tvMoreTopic)!!.setOnClickListener { viewModel.fetchExtraTags() }
        tvPrice.setOnClickListener { choosePrice() }
        tvProgress.setOnClickListener {
            if (uploadFailed) {
                uploadFailed = false
                viewModel.uploadVideoRetry()
            }
        }
        findViewById<TextView>(R.id.tvPublish)!!.setOnClickListener { publish() }
        showPrice()
        // Every state the ViewModel emits goes through render while the activity is at least
        // started.
        viewModel.uiState.observe(this) { render(it) }
        // The answer arrives as HotTagsLoaded, or as ObtainTagFail on error.
        viewModel.fetchAllTags(1)
    }

    private fun pick(type: String, requestCode: Int) {
        // The picked content comes back in onActivityResult under this requestCode.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode)
    }

    private fun choosePrice() {
        val dialog = SelectedVideoPriceDialog(selectedType, price, isTickets)
        // A result replaces the type, price and tickets flag together and refreshes the label.
        dialog.setOnSelectedResultListener { type, selectedPrice, tickets ->
            selectedType = type
            price = selectedPrice
            isTickets = tickets
            showPrice()
        }
        dialog.show(supportFragmentManager, "SelectedVideoPriceDialog")
    }

    private fun showPrice() {
        // Type 3 shows the free text whatever price holds; any other type shows price after
        // exchangeLocalMoney.
        tvPrice.text = if (selectedType == 3) WordUtil.getString(R.string.creator_price_free)
        else AppConfig.getInstance().exchangeLocalMoney(price, true)
    }

    /**
     * Hot tags first, then the chosen tags in category order; both the five-tag limit and the ids
     * sent count from this list.
     */
    private fun selectedTags(): List<TagCategoryBean.Children> =
        hotTags.filter { it.selected } + extraTags.flatMap { it.children.orEmpty() }.filter { it.selected }

    private fun tagsChanged() {
        // A LinkedHashSet keeps that order and drops repeated names; names "a" and "b" show as "#
        // a  # b".
        viewModel.onTagsSelected(selectedTags().mapTo(LinkedHashSet()) { it.name })
    }

    private fun publish() {
        val title = etTitle.text.toString().trim()
        val videoPath = viewModel.getVideoPath()
        // The checks run in order, and only the first one that fails shows its toast.
        when {
            title.isEmpty() -> ToastUtils.show(R.string.creator_title_empty)
            videoPath == null -> ToastUtils.show(R.string.creator_video_empty)
            viewModel.getCoverPath() == null -> ToastUtils.show(R.string.creator_cover_empty)
            else -> viewModel.uploadAll(title, etDescription.text.toString().trim(), topicIds(),
                cbVip.isChecked, price, isTickets, this)
        }
    }

    /**
     * For example, tags with ids 4 and 9 give "4,9".
     */
    private fun topicIds() = selectedTags().joinToString(",") { it.id.toString() }

    /**
     * Runs after the cover has uploaded; title, description and tags are read again at that time,
     * so edits made during the cover upload go out with the video. The path was checked in
     * publish.
     */
    private fun uploadVideo() {
        viewModel.uploadVideo(viewModel.getVideoPath()!!, etTitle.text.toString().trim(),
            etDescription.text.toString().trim(), topicIds(), cbVip.isChecked, price, isTickets, this)
    }

    /**
     * Runs after the video has uploaded; its result comes back as ReadyToPublish or PublishFail.
     */
    private fun finishUpload() {
        viewModel.uploadFinish(etTitle.text.toString().trim(), etDescription.text.toString().trim(),
            topicIds(), cbVip.isChecked, price, isTickets, this)
    }

    private fun render(state: UiState) {
        when (state) {
            is UiState.VideoSelected -> tvVideo.text = File(state.videoPath).name
            is UiState.VideoPreviewReady -> ivCover.setImageBitmap(state.bitmap)
            is UiState.CoverSelected -> ivCover.setImageBitmap(BitmapFactory.decodeFile(state.imagePath))
            is UiState.TagsSelected -> tvTopics.text = state.tags.joinToString("  ") { "# $it" }
            is UiState.HotTagsLoaded -> showHotTags(state.tags)
            is UiState.ExtraTagsLoaded -> chooseTopics(state.tags)
            is UiState.ObtainTagFail -> ToastUtils.show(state.msg)
            is UiState.CoverUploadStatus -> when (val s = state.status) {
                is UploadStatus.Uploading -> progress(R.string.creator_cover_uploading, s.progress)
                is UploadStatus.Success -> uploadVideo()
                is UploadStatus.Error -> tvProgress.setText(R.string.creator_cover_failed)
                else -> {}
            }
            is UiState.VideoUploadStatus -> when (val s = state.status) {
                is UploadStatus.Prepare -> progress(R.string.creator_video_uploading, 0)
                is UploadStatus.Uploading -> progress(R.string.creator_video_uploading, s.progress)
                is UploadStatus.Success -> finishUpload()
                is UploadStatus.Error, is UploadStatus.ErrorRetry -> {
                    // Both kinds of error allow a retry through a tap on tvProgress.
                    uploadFailed = true
                    tvProgress.setText(R.string.creator_video_failed)
                }
                else -> {}
            }
            is UiState.PublishFail -> {
                tvProgress.setText(R.string.creator_publish_failed)
                ToastUtils.show(state.msg)
            }
            is UiState.ReadyToPublish -> published()
        }
    }

    private fun progress(textId: Int, progress: Int) {
        // The percentage is formatted into the given string.
        tvProgress.text = WordUtil.getString(textId, progress)
    }

    private fun showHotTags(tags: List<TagCategoryBean>) {
        hotTags.clear()
        // Only the first category's children become hot tags.
        hotTags.addAll(tags[0].children.orEmpty())
        // The chips are rebuilt from scratch, and each one keeps a reference to its bean so a tap
        // changes that bean's selected flag.
        flHotTags.removeAllViews()
        hotTags.forEach { tag ->
            val item = ItemChooseTagBinding.inflate(layoutInflater, flHotTags, true)
            item.tag.text = String.format("# %s", tag.name)
            item.tag.isSelected = tag.selected
            item.tag.setOnClickListener { view ->
                if (!tag.selected && selectedTags().size >= MAX_TAGS) {
                    ToastUtils.show(WordUtil.getString(R.string.chooseTagLimit))
                    return@setOnClickListener
                }
                tag.selected = !tag.selected
                view.isSelected = tag.selected
                tagsChanged()
            }
        }
    }

    private fun chooseTopics(tags: List<TagCategoryBean>) {
        extraTags = tags
        val intent = Intent(this, ChooseTopicActivity::class.java)
            .putExtra("tagList", ArrayList(tags))
            .putExtra("selectedListSize", selectedTags().size)
        startActivityForResult(intent, REQUEST_TOPIC)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or an empty result leaves everything as it was.
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_VIDEO -> data.data?.let { localPath(it) }?.let { path ->
                viewModel.setVideoPath(path)
                val retriever = MediaMetadataRetriever()
                // If the path cannot be read, the error is swallowed and the ViewModel still
                // receives the retriever.
                runCatching { retriever.setDataSource(path) }
                viewModel.onVideoSelected(path, retriever, cacheDir)
            }
            REQUEST_COVER -> data.data?.let { localPath(it) }?.let { path ->
                viewModel.setCoverPath(path)
                viewModel.onCoverSelected(path)
            }
            REQUEST_TOPIC -> {
                // The returned list replaces the extra selection: a tag stays selected only if the
                // list holds a selected entry with its id. With extra tags 4, 9 and 12 and a
                // result holding a selected 9, only 9 is selected. Hot tags are left untouched.
                val chosen = data.getParcelableArrayListExtra<TagCategoryBean.Children>("otherTagList").orEmpty()
                extraTags.flatMap { it.children.orEmpty() }.forEach { tag ->
                    tag.selected = chosen.any { it.id == tag.id && it.selected }
                }
                tagsChanged()
            }
        }
    }

    /**
     * A file path for a picked file: its own path, or a copy of the content under files/post.
     */
    private fun localPath(uri: Uri): String? {
        // A file Uri already has a path, so no copy is made.
        if (uri.scheme == "file") {
            return uri.path
        }
        // File.name keeps only the last part of the segment, and "", "." and ".." are rejected, so
        // the copy always lands directly in files/post. For example, "a/b.mp4" gives "b.mp4".
        val name = File(uri.lastPathSegment ?: return null).name.takeUnless { it.isEmpty() || it == "." || it == ".." }
            ?: return null
        // A file with the same name replaces the earlier copy.
        val file = File(File(filesDir, "post").apply { mkdirs() }, name)
        // If the stream cannot be opened, the result is null and the pick is ignored.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            ?: return null
        return file.absolutePath
    }

    /**
     * The post went through and awaits review: my creations shows it under review.
     */
    private fun published() {
        ToastUtils.show(R.string.creator_published)
        // When opened from my creations, a broadcast asks that page to refresh instead of opening
        // a new one.
        if (intent.getBooleanExtra("isFromMyCreatePage", false)) {
            BroadcastManager.getInstance(this).sendBroadcast("UpdateUploadVideoList")
        } else {
            // The flag is set before the screen starts, so it can see that it was opened after a
            // post.
            MyCreateActivity.isFromPost = true
            startActivity(Intent(this, MyCreateActivity::class.java))
        }
        // Closes either way, so going back does not return to the finished form.
        finish()
    }

    companion object {
        /**
         * These codes tell the three onActivityResult branches apart.
         */
        private const val REQUEST_VIDEO = 1
        private const val REQUEST_COVER = 2
        private const val REQUEST_TOPIC = 3
        private const val MAX_TAGS = 5

        @JvmStatic
        fun forward(context: Context) {
            context.startActivity(Intent(context, PostVideoActivity::class.java))
        }
    }
}
