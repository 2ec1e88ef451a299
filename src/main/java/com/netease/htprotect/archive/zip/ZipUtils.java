/*
 * Finds the End of Central Directory (EOCD) record of a ZIP archive read through a ByteSource and
 * reads fields from it. It also reads and writes little-endian unsigned 16- and 32-bit values and
 * raw-deflates a buffer while computing its CRC-32. The public findEocd returns a little-endian
 * slice that starts at the record, and that slice is what getEntryCount, getCdSize and getCdOffset
 * take. Those readers reject any buffer that is not little-endian.
 */
package com.netease.htprotect.archive.zip;

import android.util.Pair;

import com.netease.htprotect.archive.source.ByteSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public abstract class ZipUtils {

    public static final short STORED = (short) 0;
    public static final short DEFLATED = (short) 8;
    public static final short UTF8_FLAG = 2048;
    public static final short DEFLATE_METHOD = DEFLATED;
    /**
     * The EOCD record with an empty comment is 22 bytes long, and the field offsets below are
     * counted from its first byte.
     */
    private static final int EOCD_MIN_SIZE = 22;
    /**
     * This is the EOCD signature as an int read in little-endian order, and findEocdOffset
     * compares against it.
     */
    private static final int EOCD_SIGNATURE = 101010256;

    private static final int EOCD_ENTRIES_OFFSET = 10;
    private static final int EOCD_CD_SIZE_OFFSET = 12;
    private static final int EOCD_CD_OFFSET_OFFSET = 16;
    private static final int EOCD_COMMENT_LEN_OFFSET = 20;

    private static final int MAX_COMMENT_SIZE = 65535;

    private ZipUtils() {
    }

    /**
     * Reads at an absolute index without moving the position, and masks the signed short into the
     * range 0..65535.
     */
    public static int getUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /**
     * Returns the EOCD slice together with its absolute offset in the archive, or null if there is
     * none. The first try reads only the last 22 bytes, which is enough when the archive comment
     * is empty. Only if that fails does it read up to 65557 bytes. Example: a 1000-byte archive
     * with no comment is found by reading bytes 978..999.
     */
    public static Pair<ByteBuffer, Long> findEocd(ByteSource zip) throws IOException {
        if (zip.size() < EOCD_MIN_SIZE) {
            return null;
        } else {
            Pair<ByteBuffer, Long> eocd = findEocd(zip, 0);
            return eocd != null ? eocd : findEocd(zip, 65535);
        }
    }

    private static Pair<ByteBuffer, Long> findEocd(ByteSource zip, int maxCommentSize) throws IOException {
        if (maxCommentSize >= 0 && maxCommentSize <= 65535) {
            long archiveSize = zip.size();

            if (archiveSize < EOCD_MIN_SIZE) {
                return null;
            }
            // Clamps the search so the read never starts before byte 0. Example: for a 100-byte
            // archive, maxCommentSize becomes at most 78, so the read length is 100 starting at
            // position 0.
            maxCommentSize = (int) Math.min((long) maxCommentSize, archiveSize - EOCD_MIN_SIZE);
            int eocdReadLength = EOCD_MIN_SIZE + maxCommentSize;
            long eocdPosition = archiveSize - eocdReadLength;

            ByteBuffer eocdBuffer = zip.read(eocdPosition, eocdReadLength);
            // findEocdOffset rejects any buffer that is not little-endian, so the order must be
            // set before the scan.
            eocdBuffer.order(ByteOrder.LITTLE_ENDIAN);

            int eocdIndex = findEocdOffset(eocdBuffer);
            if (eocdIndex == -1) {
                return null;
            } else {
                ((Buffer) eocdBuffer).position(eocdIndex);
                ByteBuffer eocd = eocdBuffer.slice();
                eocd.order(ByteOrder.LITTLE_ENDIAN);
                // The absolute offset of the record is the start of the read plus the record's
                // index within the read buffer.
                return Pair.create(eocd, eocdPosition + eocdIndex);
            }
        } else {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }
    }

    /**
     * This is a relative put: it advances the position by 2. Values outside 0..65535 throw instead
     * of being truncated.
     */
    public static void putUnsignedShort(ByteBuffer buffer, int value) {
        if (value >= 0 && value <= 65535) {
            buffer.putShort((short) value);
        } else {
            throw new IllegalArgumentException("uint16 value of out range: " + value);
        }
    }

    /**
     * Absolute read, masked so the result is in 0..4294967295 and never negative.
     */
    static long getUnsignedInt(ByteBuffer buffer, int offset) {
        return (long) buffer.getInt(offset) & 4294967295L;
    }

    static void putUnsignedInt(ByteBuffer buffer, int offset, long value) {
        if (value >= 0L && value <= 4294967295L) {
            buffer.putInt(offset, (int) value);
        } else {
            throw new IllegalArgumentException("uint32 value of out range: " + value);
        }
    }

    /**
     * Relative variant of the previous method: it writes at the current position and advances it
     * by 4.
     */
    static void putUnsignedInt(ByteBuffer buffer, long value) {
        if (value >= 0L && value <= 4294967295L) {
            buffer.putInt((int) value);
        } else {
            throw new IllegalArgumentException("uint32 value of out range: " + value);
        }
    }

    /**
     * Relative read that advances the position by 4, masked to an unsigned value.
     */
    static long getUnsignedIntAtPosition(ByteBuffer buffer) {
        return (long) buffer.getInt() & 4294967295L;
    }

    /**
     * Absolute write that leaves the position unchanged, with the same 0..65535 range check as the
     * relative version.
     */
    static void putUnsignedShort(ByteBuffer buffer, int position, int value) {
        if (value >= 0 && value <= 65535) {
            buffer.putShort(position, (short) value);
        } else {
            throw new IllegalArgumentException("");
        }
    }

    /**
     * Fields are read relative to eocd.position(). This works for the slice from findEocd
     * (position 0) and for a larger buffer positioned at the record.
     */
    public static int getEntryCount(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return getUnsignedShort(eocd, eocd.position() + EOCD_ENTRIES_OFFSET);
    }

    public static long getCdSize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return getUnsignedInt(eocd, eocd.position() + EOCD_CD_SIZE_OFFSET);
    }

    public static long getCdOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return getUnsignedInt(eocd, eocd.position() + EOCD_CD_OFFSET_OFFSET);
    }

    /**
     * Overwrites the central-directory offset in place, using the same position-relative
     * addressing as the getters.
     */
    private static void putCdOffset(ByteBuffer eocd, long cdOffset) {
        checkLittleEndian(eocd);
        putUnsignedInt(eocd, eocd.position() + EOCD_CD_OFFSET_OFFSET, cdOffset);
    }

    /**
     * getShort and getInt follow the buffer's byte order, so a big-endian buffer would silently
     * give wrong field values. This check makes that an exception instead.
     */
    static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("");
        }
    }

    // Scans backwards for the EOCD signature whose comment length field matches its distance from the end.
    private static int findEocdOffset(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);

        int capacity = eocdBuf.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }

        int maxCommentStart = capacity - EOCD_MIN_SIZE;

        int eocdWithEmptyCommentStartPosition = maxCommentStart;
        int expectedCommentLength = 0;
        // Tries comment lengths 0, 1, 2, and so on, so the candidate nearest the end is tested
        // first. Example: capacity 30 gives maxCommentStart 8. Length 0 tests index 8, and length
        // 3 tests index 5 and needs the comment-length field there to equal 3. Requiring that
        // match rejects signature bytes that merely appear inside the comment.
        while (expectedCommentLength <= maxCommentStart && expectedCommentLength <= 65535) {
            int eocdStartPos = eocdWithEmptyCommentStartPosition - expectedCommentLength;
            int actualSignatureValue = eocdBuf.getInt(eocdStartPos);
            if (actualSignatureValue == 101010256
                    && getUnsignedShort(eocdBuf, eocdStartPos + EOCD_COMMENT_LEN_OFFSET) == expectedCommentLength) {
                return eocdStartPos;
            }
            expectedCommentLength++;
        }
        return -1;
    }

    private static int getNextUnsignedShort(ByteBuffer buf) {
        return buf.getShort() & 0xffff;
    }

    /**
     * Consumes everything remaining in the buffer: in both branches the position ends at the
     * limit. For an array-backed buffer it uses the backing array directly, with arrayOffset
     * added, and copies nothing. The CRC is computed over the uncompressed bytes.
     */
    private static DeflateResult deflateBuffer(ByteBuffer buffer) {
        int size = buffer.remaining();
        byte[] buf;
        int off;
        if (buffer.hasArray()) {
            buf = buffer.array();
            off = buffer.arrayOffset() + buffer.position();
            ((Buffer) buffer).position(buffer.limit());
        } else {
            buf = new byte[size];
            buffer.get(buf);
            off = 0;
        }

        CRC32 crc32 = new CRC32();
        crc32.update(buf, off, size);
        long crc = crc32.getValue();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // nowrap=true produces raw deflate data with no zlib header or trailer, which is the form
        // ZIP's DEFLATED method stores.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(buf, off, size);
        deflater.finish();
        byte[] buffer1 = new byte[65536];
        // Because finish() was already called, deflate keeps producing output until the whole
        // input is flushed. Output is written in chunks of up to 64 KiB.
        while (!deflater.finished()) {
            int len = deflater.deflate(buffer1);
            bos.write(buffer1, 0, len);
        }
        byte[] out = bos.toByteArray();
        return new DeflateResult(size, crc, out);
    }

    /**
     * Holds what a ZIP entry header needs for a deflated entry: the uncompressed length, the
     * CRC-32 and the compressed bytes.
     */
    public static final class DeflateResult {
        public final int uncompressedSize;
        public final long crc;
        public final byte[] compressedData;

        public DeflateResult(int uncompressedSize, long crc, byte[] compressedData) {
            this.uncompressedSize = uncompressedSize;
            this.crc = crc;
            this.compressedData = compressedData;
        }
    }
}
