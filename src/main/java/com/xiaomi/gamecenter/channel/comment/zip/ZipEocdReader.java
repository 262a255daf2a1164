package com.xiaomi.gamecenter.channel.comment.zip;

import com.xiaomi.gamecenter.channel.comment.EocdLocation;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds a ZIP file's end-of-central-directory record and slices little-endian buffers. */
public final class ZipEocdReader {

    static final int EOCD_SIZE = 22;
    static final int EOCD_SIGNATURE = 0x06054b50;
    static final int MAX_COMMENT_SIZE = 0xffff;

    private ZipEocdReader() {
    }

    /** The EOCD record with its comment (little-endian) and the record's offset in the file. */
    public static EocdLocation findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            throw new IOException("not a ZIP file: " + length + " bytes");
        }
        int tailSize = (int) Math.min(length, EOCD_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        long tailOffset = length - tailSize;
        file.seek(tailOffset);
        file.readFully(tail.array());
        for (int pos = tailSize - EOCD_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE
                    && ZipUtils.readUnsignedShort(tail, pos + 20) == tailSize - EOCD_SIZE - pos) {
                return EocdLocation.of(sliceFromTo(tail, pos, tailSize), tailOffset + pos);
            }
        }
        throw new IOException("no ZIP end of central directory");
    }

    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("slice " + start + ".." + end + " of " + source.capacity());
        }
        ByteBuffer copy = source.duplicate();
        copy.clear();
        copy.limit(end);
        copy.position(start);
        ByteBuffer slice = copy.slice();
        slice.order(source.order());
        return slice;
    }

    /** The next size bytes of the source as a buffer of their own; the source moves past them. */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int limit = source.limit();
        int end = source.position() + size;
        source.limit(end);
        ByteBuffer slice = source.slice();
        slice.order(source.order());
        source.position(end);
        source.limit(limit);
        return slice;
    }
}
