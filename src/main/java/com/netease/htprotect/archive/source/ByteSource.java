package com.netease.htprotect.archive.source;

import java.nio.ByteBuffer;

/**
 * Random-access bytes of an archive held in memory.
 */
public class ByteSource {
    private final ByteBuffer data;

    public ByteSource(ByteBuffer data) {
        this.data = data.slice();
    }

    public long size() {
        return data.capacity();
    }

    /**
     * A copy of size bytes from offset, so the caller may change its order and position.
     */
    public ByteBuffer read(long offset, int size) {
        ByteBuffer copy = ByteBuffer.allocate(size);
        ByteBuffer view = data.duplicate();
        view.position((int) offset).limit((int) offset + size);
        copy.put(view).flip();
        return copy;
    }
}
