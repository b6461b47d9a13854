/*
 * Exposes a natively held file as an InputStream, with NativeBridge doing the reads and seeks
 * against a byte-array handle. The length is fetched once at construction. Position and mark are
 * tracked in Java, so bounds are enforced here before each native call. A null handle, from a
 * failed open or after close, makes every read, mark, reset, skip and available call throw
 * IllegalStateException.
 */
package app.io;

import java.io.InputStream;
import java.util.Objects;

import sdk.core.app.NativeBridge;
import lookup.StringDecoder;

public final class NativeByteStream extends InputStream {

    // Current state
    private int mLength = 0;
    private int mMarkPos = 0;
    private int mCurPos = 0;

    /**
     * Null after close or when open failed; close is the only place that clears it.
     */
    private byte[] mNativeHandle;

    public NativeByteStream(String nativeFileName) {
        this.mNativeHandle = NativeBridge.open(nativeFileName);
        // On a failed open, mLength stays 0.
        if (mNativeHandle == null)
            return;
        this.mLength = NativeBridge.size(mNativeHandle);
    }

    private void ensureOpen() {
        if (mNativeHandle == null)
            throw new IllegalStateException(StringDecoder.decode("bHb"));
    }

    @Override
    public final int available() {
        ensureOpen();
        return (mLength - mCurPos);
    }

    @Override
    public final void close() {
        // Do not reject close() calls
        if (mNativeHandle == null) {
            return;
        }
        NativeBridge.release(mNativeHandle);
        this.mNativeHandle = null;
    }

    @Override
    protected void finalize() {
        this.close();
    }

    @Override
    public final void mark(int readlimit) {
        ensureOpen();
        // readlimit is ignored, so the mark remains usable however far reading goes.
        mMarkPos = mCurPos;
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() {
        ensureOpen();

        byte[] oneByte = new byte[1];
        // Routes through the bulk read so bounds checks live in one place; the mask turns byte -1
        // into 255.
        if (read(oneByte, 0, 1) == -1)
            return -1;
        return (oneByte[0] & 0xFF);
    }

    @Override
    public final int read(byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int maxLength) {
        ensureOpen();
        Objects.requireNonNull(buffer, StringDecoder.decode("bHH"));
        // Clamps the request to the remaining bytes: with length 10 and position 8, a request of 5
        // becomes 2; at the end it becomes 0 and -1 is returned.
        if (mCurPos + maxLength > mLength) {
            maxLength = (mLength - mCurPos);
        }
        if (maxLength <= 0)
            return -1;
        int n = NativeBridge.readBytes(mNativeHandle, mCurPos, buffer, offset, maxLength);
        // Advances by the count the native read reports.
        mCurPos += n;
        return n;
    }

    @Override
    public final void reset() {
        ensureOpen();
        // The position moves back only when the native seek succeeds.
        if (NativeBridge.seek(mNativeHandle, mMarkPos) == -1)
            return;
        mCurPos = mMarkPos;
    }

    @Override
    public final long skip(long count) {
        ensureOpen();
        // Skipping past the end parks at the end and returns what remained: length 10, position 7,
        // skip 5 returns 3.
        if (mCurPos + count > mLength) {
            count = (mLength - mCurPos);
            mCurPos = mLength;
        } else {
            mCurPos += count;
        }
        if (NativeBridge.seek(mNativeHandle, mCurPos) == -1)
            return -1;
        return count;
    }

}
