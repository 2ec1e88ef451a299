/*
 * Robolectric tests that drive UploadManager against a Backend started per test on a local port.
 * expect places an awaited upload record under "uploads"/"v1" in the backend's state. events then
 * starts an upload or retry while collecting UploadManager.uploadEvents on an IO coroutine until
 * an ending status, and idle pumps the main looper meanwhile. Tests then read the record's total,
 * chunks and complete fields and UploadManager.getUploadStatusCode, which is 0 after success and 2
 * after error. Because uploadEvents is shared across tests, setUp first drains leftovers. The last
 * test checks IMediaDataRepo, which keys records by media_path.
 */
package com.demo.upload

import android.os.Looper
import backend.Backend
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket

/**
 * The upload SDK against the backend stand-in's upload server: chunked S3 uploads, cancel, retry,
 * the Qiniu engine's refusal and the media store.
 */
@RunWith(RobolectricTestRunner::class)
class UploadManagerTest {
    /**
     * A var, because uploadWhileTheServerIsDown replaces it with a backend on a chosen port.
     */
    private var backend = Backend()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which port() then reports.
        backend.start(0)
        // Events that an earlier upload left in the shared channel.
        runBlocking { while (withTimeoutOrNull(300) { UploadManager.uploadEvents.first() } != null) { } }
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun file(size: Int): File =
        File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(size) { it.toByte() }) }

    /**
     * An upload the server awaits under token, as Video.getUploadToken leaves it; its URL.
     */
    private fun expect(token: String): String {
        // The record starts with an empty chunks array, which the cancel test later counts.
        val upload = JSONObject().fluentPut("uid", "1").fluentPut("token", token).fluentPut("chunks", JSONArray())
        backend.state.getJSONObject("uploads").put("v1", upload)
        return "http://127.0.0.1:${backend.port()}/upload/video"
    }

    /**
     * Reads the record from backend.state on each call, so it shows what the server stored since.
     */
    private fun upload() = backend.state.getJSONObject("uploads").getJSONObject("v1")

    /**
     * Runs the main looper until done says so, up to ms.
     */
    private fun idle(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        // Checks done before each pass and simply returns on timeout; the 10 ms sleep leaves time
        // for upload threads between looper passes.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Runs action and collects the upload events until one that ends the upload (or stop says so).
     */
    private fun events(stop: (UploadStatus) -> Boolean = { false }, action: () -> Unit): List<UploadStatus> = runBlocking {
        val events = ArrayList<UploadStatus>()
        // Collecting on IO keeps the test thread free to run action and pump the main looper.
        val job = launch(Dispatchers.IO) {
            UploadManager.uploadEvents.collect {
                events.add(it)
                // Success, Error and ErrorRetry end an upload; stop lets a caller end earlier, as
                // the cancel test does at the first Uploading.
                if (it is UploadStatus.Success || it is UploadStatus.Error || it is UploadStatus.ErrorRetry || stop(it)) {
                    // Cancels this collecting coroutine, which ends collect.
                    cancel()
                }
            }
        }
        action()
        // The engine's three upload threads may still be busy with an earlier test's chunks.
        idle(60000) { !job.isActive }
        // If idle timed out, the collector would still be running; runBlocking waits for its
        // children, so without this cancel it would never return.
        job.cancel()
        events
    }

    @Test
    fun s3UploadSendsTheFileInChunks() {
        val url = expect("t1")
        // With 1 MB chunks, 2.5 MB rounds up to the 3 chunks asserted below.
        val file = file(MB * 5 / 2)
        val events = events { UploadManager.uploadFile<String, String>(file.path, url, "t1", "S3") }
        assertEquals(file.name, (events.last() as UploadStatus.Success).url)
        assertTrue(events.contains(UploadStatus.Uploading(100)))
        // 0 here; after an error the same call gives 2.
        assertEquals(0, UploadManager.getUploadStatusCode())
        assertEquals(3, upload().getIntValue("total"))
        assertTrue(upload().getBooleanValue("complete"))
    }

    @Test
    fun aRefusedTokenEndsInErrorRetryWithTheServersMessage() {
        val url = expect("t1")
        val file = file(1000)
        // The server awaits token "t1", so "other" is refused.
        val events = events { UploadManager.uploadFile<String, String>(file.path, url, "other", "S3") }
        assertTrue(events.last() is UploadStatus.ErrorRetry)
        // The toast is shown through the main looper, so the looper is pumped until one appears.
        idle(30000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid upload token", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelStopsTheChunksNotYetSent() {
        val url = expect("t1")
        // At 1 MB per chunk this is 20 chunks, so fewer than 20 recorded means some were never
        // sent.
        val file = file(MB * 20)
        events({ it is UploadStatus.Uploading }) {
            UploadManager.uploadFile<String, String>(file.path, url, "t1", "S3")
        }
        UploadManager.cancelUpload(file.path)
        // The chunks being sent finish; none is sent after them.
        idle(30000) { Thread.getAllStackTraces().values.none { trace -> trace.any { it.methodName == "uploadChunk" } } }
        assertTrue(upload().getJSONArray("chunks").size < 20)
        assertTrue(!upload().getBooleanValue("complete"))
    }

    /**
     * Uploads file to a port nothing listens on, then starts the server there awaiting it; the
     * failed upload's events.
     */
    private fun uploadWhileTheServerIsDown(file: File): List<UploadStatus> {
        // Binding port 0 yields a free port, and use closes the socket at once, so nothing listens
        // there during the upload.
        val port = ServerSocket(0).use { it.localPort }
        val failed = events {
            UploadManager.uploadFile<String, String>(file.path, "http://127.0.0.1:$port/upload/video", "t1", "S3")
        }
        // The old backend is stopped and a new one is started on the failed upload's port, so the
        // retry reaches the same URL.
        backend.stop()
        backend = Backend()
        backend.start(port)
        // The new backend's state is fresh, so the awaited upload is registered again.
        expect("t1")
        return failed
    }

    @Test
    fun failedChunksAreRetried() {
        val failed = uploadWhileTheServerIsDown(file(1000))
        assertTrue(failed.last() is UploadStatus.Error)
        assertEquals(2, UploadManager.getUploadStatusCode())
        // No path is passed: the retry works from what the manager kept of the failed upload.
        val retried = events { UploadManager.retryFailedChunks<String, String>() }
        assertTrue(retried.last() is UploadStatus.Success)
        assertEquals(0, UploadManager.getUploadStatusCode())
    }

    @Test
    fun aRetryOfSeveralFailedChunksCompletesTheUpload() {
        // At 1.5 MB both chunks fail, and the retry must send both for total to reach 2.
        val failed = uploadWhileTheServerIsDown(file(MB * 3 / 2))
        assertTrue(failed.last() is UploadStatus.Error)
        val retried = events { UploadManager.retryFailedChunks<String, String>() }
        assertTrue(retried.last() is UploadStatus.Success)
        assertEquals(2, upload().getIntValue("total"))
        assertTrue(upload().getBooleanValue("complete"))
    }

    @Test
    fun theEngineIsChosenByType() {
        val file = file(1000)
        val events = events { UploadManager.uploadFile<String, String>(file.path, "", "not-a-token", "Qiniu") }
        // The Qiniu engine ends in Error with code -5 rather than uploading.
        assertEquals(-5, (events.last() as UploadStatus.Error).code)
        assertEquals(2, UploadManager.getUploadStatusCode())
        // The "default" type throws straight from uploadFile, so it is asserted outside events.
        assertThrows(IllegalStateException::class.java) {
            UploadManager.uploadFile<String, String>(file.path, "", "t1", "default")
        }
    }

    @Test
    fun theMediaStoreKeepsOneRecordPerFile() = runBlocking {
        val repo = IMediaDataRepo.get(RuntimeEnvironment.getApplication())
        repo.saveMediaData(UploadMedia(title = "a", media_path = "/v/a.mp4"))
        repo.saveMediaData(UploadMedia(title = "b", media_path = "/v/b.mp4", isUploadComplete = true))
        val a = UploadMedia(title = "a2", selectedTags = listOf("Funny", "Travel"), media_path = "/v/a.mp4", isVip = true)
        // A save with an existing media_path replaces that record, so the a.mp4 record becomes a.
        repo.saveMediaData(a)
        assertEquals(a, repo.getMediaData("/v/a.mp4"))
        // Only records whose isUploadComplete is false are listed; b.mp4 was saved as complete.
        assertEquals(listOf("/v/a.mp4"), repo.getInCompleteMediaData().map { it.media_path })
        assertEquals(1, repo.deleteMediaData("/v/a.mp4"))
        // Deleting returns the count of removed records, and a missing path reads as a default
        // UploadMedia rather than null.
        assertEquals(UploadMedia(), repo.getMediaData("/v/a.mp4"))
    }

    private companion object {
        const val MB = 1024 * 1024
    }
}
