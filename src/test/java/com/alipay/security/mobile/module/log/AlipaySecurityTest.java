/*
 * Robolectric tests of four parts of a security module. LogWriter appends header-prefixed lines to
 * a file and starts it over once it grows past about 50 KB. LogCleaner posts a log's text to an
 * Uploader and deletes the log only after a successful upload. ConfigStore keeps values in a
 * system property, a copy on external storage and app storage. TaskRunner runs submitted tasks in
 * order away from the caller's thread. File-based tests work inside a per-test TemporaryFolder.
 */
package com.alipay.security.mobile.module.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.storage.ConfigStore;
import com.alipay.apmobilesecuritysdk.storage.TaskRunner;
import com.alipay.security.mobile.module.http.v2.Uploader;
import com.renvario.statisticslib.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlipaySecurityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * FileWriter without the append flag replaces any earlier content.
     */
    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void logWriterAppendsLinesAndStartsOverPast50Kb() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        // With an empty header nothing is written; the file is not even created.
        LogWriter.setConfig(dir.getPath(), "sec.log", "");
        LogWriter.writeLog("dropped");
        assertFalse(new File(dir, "sec.log").exists());
        LogWriter.setConfig(dir.getPath(), "sec.log", "hdr");
        LogWriter.writeLog("one");
        // Each line is written as the header, ", ", the text and a newline; LogRecord's text is
        // expected to be comma-separated, with the null field printed as "null".
        LogWriter.writeLog(new LogRecord("t", "ev", "0", "msg", "x", null, "").toString());
        assertEquals("hdr, one\nhdr, ,t,ev,0,msg,x,null,\n", new String(Files.readAllBytes(new File(dir, "sec.log").toPath())));
        // 52000 characters exceed 50 KB whether that means 50000 or 51200 bytes. The next write
        // finds the file over the limit and starts it over, so only "last" remains.
        LogWriter.writeLog(new String(new char[52000]).replace('\0', 'a'));
        LogWriter.writeLog("last");
        assertEquals("hdr, last\n", new String(Files.readAllBytes(new File(dir, "sec.log").toPath())));
        LogWriter.writeThrowable(new IllegalStateException("boom-42"));
        // Only the start is compared, leaving room for whatever follows the throwable's first
        // line.
        assertTrue(new String(Files.readAllBytes(new File(dir, "sec.log").toPath()))
                .startsWith("hdr, last\nhdr, java.lang.IllegalStateException: boom-42"));
    }

    @Test
    public void logCleanerUploadsTheLastLogAndDeletesTheUploadedOnes() throws Exception {
        File dir = folder.newFolder("clean");
        write(new File(dir, "a.log"), "old");
        write(new File(dir, "b.log"), "newest");
        try (LocalServer server = new LocalServer()) {
            // A 500 answer makes the upload fail, so the log must survive.
            server.status = 500;
            LogCleaner cleaner = new LogCleaner(dir.getPath(), new Uploader(server.url() + "/upload"));
            cleaner.cleanOldLogs();
            // The body is JSON with an empty "type" and the log's text as "error"; only b.log's
            // text is sent, and a.log is removed while b.log stays.
            assertEquals("POST /upload\n{\"type\":\"\",\"error\":\"newest\"}", server.next());
            // Not uploaded: the last log stays for the next try.
            assertArrayEquals(new String[]{"b.log"}, dir.list());
            server.status = 200;
            // start2 works off the test thread: server.next() waits for its request, and the loop
            // then polls up to 100 × 20 ms = 2 s for the deletion.
            cleaner.start2();
            server.next();
            for (int i = 0; i < 100 && dir.list().length > 0; i++) Thread.sleep(20);
            assertEquals(0, dir.list().length);
        }
    }

    @Test
    public void configStoreKeepsSharedValuesAndReadsNoneWithoutTheHiddenKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Marking external storage as mounted lets the store use its copy under that directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File copy = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/apsec_cfg");
        copy.getParentFile().mkdirs();
        // Plain JSON is written where the store expects encrypted text.
        write(copy, "{\"k\":\"00\"}");
        // The stored text needs CryptoUtil's hidden key and cipher to be read, so it reads as null.
        assertNull(ConfigStore.getPropertyValue("apsec_cfg", "k"));
        System.setProperty("apsec_cfg", "{\"other\":\"1\"}");
        ConfigStore.savePropertyValue("apsec_cfg", "k", "v");
        // Without the hidden key no value is encrypted, so the other values are what is stored.
        assertEquals("{\"other\":\"1\"}", System.getProperty("apsec_cfg"));
        // The external copy is rewritten with the same text as the property.
        assertEquals("{\"other\":\"1\"}", new String(Files.readAllBytes(copy.toPath())));

        ConfigStore.saveValue(context, "apsec", "k", "v");
        // A value saved to app storage is not read back, and a blank store name also reads as
        // null.
        assertNull(ConfigStore.getStoredValue(context, "apsec", "k"));
        assertNull(ConfigStore.getStoredValue(context, " ", "k"));
    }

    @Test
    public void taskRunnerRunsTasksInOrderOnOneWorker() throws Exception {
        // Tasks append from a worker thread while the test thread reads, hence a thread-safe list.
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        Thread caller = Thread.currentThread();
        for (String name : new String[]{"a", "b", "c"}) {
            TaskRunner.getInstance().execute(() -> {
                // "!" would mark a task run on the calling thread, so the plain names asserted
                // below also prove that no task ran there.
                ran.add(name + (Thread.currentThread() == caller ? "!" : ""));
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a", "b", "c"), ran);
    }
}
