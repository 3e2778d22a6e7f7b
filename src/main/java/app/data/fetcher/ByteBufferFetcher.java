/*
 * Lets Glide reread an in-memory ByteBuffer: the Factory wraps each buffer, and every rewindAndGet
 * returns that same object with its position reset to zero.
 */
package app.data.fetcher;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {

    private final ByteBuffer buffer;

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public DataRewinder<ByteBuffer> build(ByteBuffer byteBuffer) {
            return new ByteBufferFetcher(byteBuffer);
        }
    }

    public ByteBufferFetcher(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public void cleanup() {
    }

    /**
     * Only the position moves, and the limit is left as it was. The Buffer cast binds the call to
     * Buffer.position, since the ByteBuffer override exists only on newer Java runtimes.
     */
    @Override
    @NonNull
    public ByteBuffer rewindAndGet() {
        // Rewind to the start before handing the buffer out
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }
}
