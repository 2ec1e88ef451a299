/*
 * Drives the statistics SDK's install report, register report, op-log upload and debug log file.
 * Each test gets a fresh LocalServer whose default answer is a success envelope with tid "T42".
 * The listener turns onSuccess and onFail into "ok:" and "fail:" strings in a queue, which
 * result() waits on because the answers arrive from another thread. Besides the requests the
 * server records, the tests check the values kept by TraceSPUtils.
 */
package com.renvario.statisticslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.NetworkUtils;
import com.renvario.statisticslib.utils.StartWithChannelUtils;
import com.renvario.statisticslib.utils.TraceLog;
import com.renvario.statisticslib.utils.TraceSPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RenvaRioTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final AppInstallListener listener = new AppInstallListener() {
        @Override
        public void onSuccess(String channel, String extraMap) {
            results.add("ok:" + channel);
        }

        @Override
        public void onFail(String errorMsg) {
            results.add("fail:" + errorMsg);
        }
    };
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the static mTid means each test starts with no known trace id.
        ReflectionHelpers.setStaticField(StartWithChannelUtils.class, "mTid", null);
        server = new LocalServer();
        // This is the success shape: ret 200 and data.tid, which the listener receives as the
        // channel.
        server.answer = "{\"ret\":200,\"data\":{\"tid\":\"T42\"}}";
    }

    @After
    public void tearDown() {
        server.close();
    }

    private String result() throws InterruptedException {
        // Returns null after 10 s, which then fails the assertEquals that called it.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void startReportsTheInstallWithKeyScreenAndClipboardCode() throws Exception {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is expected to yield "INV7" as the stored trace code.
        cm.setPrimaryClip(ClipData.newPlainText("", "|||{\"code\":\"INV7\"}"));
        RenvaRio.start(app, "blog1", "web", server.url() + "/", listener);

        String request = server.next();
        assertTrue(request, request.startsWith("POST /op/?s=Report.Index.Index"));
        assertTrue(request, request.contains("ak=albetix") && request.contains("bid=blog1") && request.contains("ch=web"));
        // The expected sw is the screen width in scaled units, rounded up. For example, 1080 px at
        // a scaled density of 2.75 gives 392.7, so 393.
        assertTrue(request, request.contains("sw=" + (int) Math.ceil(app.getResources().getDisplayMetrics().widthPixels
                / app.getResources().getDisplayMetrics().scaledDensity)));
        assertEquals("ok:T42", result());
        assertEquals("T42", TraceSPUtils.INSTANCE.getTraceId(app));
        assertEquals("INV7", TraceSPUtils.INSTANCE.getTraceCodeStr(app));

        // Once the id is known it is handed on with no second report.
        RenvaRio.start(app, "blog1", "web", server.url(), listener);
        assertEquals("ok:T42", result());
    }

    @Test
    public void getStartInstallTraceReportsToTheTraceUrlAfterStart() throws Exception {
        // With an empty trace URL, start is expected to fail with "TraceUrlIsEmpty", yet still
        // store the screen width.
        NetworkUtils.setmTraceUrl("");
        RenvaRio.start(app, "key9", listener);
        assertEquals("fail:TraceUrlIsEmpty", result());
        assertTrue(TraceSPUtils.INSTANCE.getTraceWidth(app) > 0);

        // The trace URL as AbsActivity sets it: the host plus "op".
        NetworkUtils.setmTraceUrl(server.url() + "/op");
        // No key is passed here, and the request carries bid=key9 from the earlier start call.
        RenvaRio.getStartInstallTrace(listener);
        String request = server.next();
        assertTrue(request, request.startsWith("POST /op/?s=Report.Index.Index") && request.contains("bid=key9"));
        assertEquals("ok:T42", result());

        // The register report is expected to carry the tid from the last successful report, with
        // "1" sent as sex.
        RenvaRio.reportRegister("1");
        request = server.next();
        assertTrue(request, request.startsWith("POST /op/?s=Report.Index.Register"));
        assertTrue(request, request.contains("tid=T42") && request.contains("sex=1"));
    }

    @Test
    public void refusedOrUnreadableReportsEndInOnFail() throws Exception {
        // A ret other than 200 is expected to end in onFail with the envelope's msg.
        server.answer = "{\"ret\":500,\"msg\":\"bad key\"}";
        RenvaRio.start(app, "k", "c", server.url(), listener);
        assertEquals("fail:bad key", result());

        // A body that is not JSON is expected to give the fixed message "errorMsg" and leave the
        // stored trace id empty.
        server.answer = "not json";
        RenvaRio.start(app, "k", "c", server.url(), listener);
        assertEquals("fail:errorMsg", result());
        assertEquals("", TraceSPUtils.INSTANCE.getTraceId(app));
    }

    @Test
    public void initLogSendsOpLogsWithTagsToTheEndpoint() throws Exception {
        // The server URL is the endpoint here, and "proj" is expected as the first path segment of
        // the upload.
        RenvaRio.initLog(app, "", "plat1", "dev1", "14", "Pixel", "proj", server.url(), "id", "secret");
        RenvaRio.logAliyun.putContent("内容", "hello");
        assertTrue(RenvaRio.clientLog.addLog(RenvaRio.logAliyun, 0).isLogProducerResultOk());
        String request = server.next();
        assertTrue(request, request.startsWith("POST /proj/op-logs"));
        // The OS version and model are expected to be joined as "14(Pixel)".
        assertTrue(request, request.contains("\"system_version\":\"14(Pixel)\"") && request.contains("hello"));
        assertFalse(request, request.contains("user_ID"));
    }

    @Test
    public void debugLogFileKeepsOnlyTodaysFile() throws Exception {
        ReflectionHelpers.setStaticField(com.renvario.statisticslib.utils.RenvaRioUtils.class, "mApplication", app);
        // File writing is switched on through reflection, and the finally block switches it off
        // again so other tests write no log files.
        ReflectionHelpers.setStaticField(TraceLog.class, "MYLOG_WRITE_TO_FILE", Boolean.TRUE);
        try {
            File dir = new File(app.getExternalCacheDir(), "system_trace_log/log");
            dir.mkdirs();
            // The assertions below expect this file, named for another day, to be deleted when the
            // new line is written.
            File old = new File(dir, "01-01Log.txt");
            old.createNewFile();
            // The stored line is expected to end with the level, the tag and only the text before
            // the "+".
            TraceLog.i("tag", "first+rest");
            List<String> lines = TraceLog.getLogTxt();
            assertEquals(1, lines.size());
            assertTrue(lines.get(0), lines.get(0).endsWith("i    tag    first"));
            assertFalse(old.exists());
            // After delFile, reading the log is expected to give an empty list.
            TraceLog.delFile();
            assertTrue(TraceLog.getLogTxt().isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(TraceLog.class, "MYLOG_WRITE_TO_FILE", Boolean.FALSE);
        }
    }
}
