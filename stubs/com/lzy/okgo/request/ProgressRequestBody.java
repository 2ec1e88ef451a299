// Stand-in part of OkGo (com.lzy.okgo, not served): a request body that reports how much of it
// was written.
package com.lzy.okgo.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final Request<?, ?> request;

    ProgressRequestBody(RequestBody delegate, Request<?, ?> request) {
        this.delegate = delegate;
        this.request = request;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Reports after every write, with no rate limit or speed, unlike OkGo, which
                // throttles its progress updates.
                request.uploadProgress(written, total);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
