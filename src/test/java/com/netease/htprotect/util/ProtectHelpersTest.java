/*
 * Tests three helper areas: loading an advertising id through a bound service, reading a ZIP
 * end-of-central-directory record, and running tasks on TaskExecutor along with StringJoinHelper.
 * The first test fakes the store package and the id service inside Robolectric, then calls start3
 * and pumps the main looper until the id appears. The ZIP test builds a real two-entry archive in
 * memory with a trailing comment and checks the offsets that ZipUtils reads from it.
 */
package com.netease.htprotect.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Pair;

import com.netease.htprotect.activitymonitor.StringJoinHelper;
import com.netease.htprotect.archive.source.ByteSource;
import com.netease.htprotect.archive.zip.ZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProtectHelpersTest {
    /**
     * The id the fake service returns for transaction code 1.
     */
    private static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    @Test
    public void deviceIdsLoadTheAdvertisingIdOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // The package is installed with the system flag set, before the id service is bound.
        store.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // Binding this intent yields the Binder below. Its reply writes the no-exception header
        // first, then a string for code 1 and an int 0 for any other code.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.google.android.gms", "AdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) reply.writeString(AD_ID); else reply.writeInt(0);
                return true;
            }
        });
        ReflectionHelpers.setStaticField(DeviceIds.class, "started", false);
        DeviceIds.start3(app);
        // This waits up to 300 rounds of about 10 ms each. Idling the main looper runs work posted
        // to it, which Robolectric does not run on its own, while the sleep gives the background
        // thread time.
        for (int i = 0; i < 300 && DeviceIds.getUuid().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(AD_ID, DeviceIds.getUuid());
        // No vendor OAID service on this host: the device id stays empty.
        assertEquals("", DeviceIds.getDeviceId());
    }

    @Test
    public void zipUtilsFindTheEndRecordPastAComment() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setComment("a comment");
            for (String name : new String[]{"a.txt", "b.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        byte[] archive = bytes.toByteArray();
        Pair<ByteBuffer, Long> eocd = ZipUtils.findEocd(new ByteSource(ByteBuffer.wrap(archive)));
        // The fixed part of the record is 22 bytes and the 9-byte comment follows it, so the
        // record starts at length − 31.
        assertEquals(archive.length - 22 - "a comment".length(), (long) eocd.second);
        assertEquals(2, ZipUtils.getEntryCount(eocd.first));
        // The central directory ends exactly where the record begins, so its offset equals the
        // record's offset minus its size.
        assertEquals(eocd.second - ZipUtils.getCdSize(eocd.first), ZipUtils.getCdOffset(eocd.first));
        // Forty zero bytes contain no record signature, so null is expected.
        assertNull(ZipUtils.findEocd(new ByteSource(ByteBuffer.wrap(new byte[40]))));
        try {
            // 65536 is one past the largest unsigned 16-bit value, 65535. The AssertionError is
            // not caught by the catch below, so a missing exception fails the test.
            ZipUtils.putUnsignedShort(ByteBuffer.allocate(2), 65536);
            throw new AssertionError("no error");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void taskExecutorRunsTasksAndDropsANullOne() throws Exception {
        // The count is 2 because only the two real tasks count down. The null task in between must
        // be dropped without stopping the task after it.
        CountDownLatch ran = new CountDownLatch(2);
        TaskExecutor executor = new TaskExecutor();
        executor.execute(ran::countDown);
        executor.execute(null);
        executor.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("a,b,c", StringJoinHelper.join(",", Arrays.asList("a", "b", "c")));
        // An empty list joins to the empty string, with no separator.
        assertEquals("", StringJoinHelper.join(",", Arrays.asList()));
    }
}
