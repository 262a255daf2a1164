package com.xiaomi.gamecenter.channel.comment.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Fields of a ZIP end-of-central-directory record. */
public final class ZipUtils {

    static final int ZIP64_LOCATOR_SIZE = 20;
    static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;

    private ZipUtils() {
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 12) & 0xffffffffL;
    }

    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    public static boolean isZip64EndOfCentralDirectoryLocatorPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        byte[] signature = new byte[4];
        file.seek(locatorOffset);
        file.readFully(signature);
        return ByteBuffer.wrap(signature).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    /** A ZIP64 archive: its comment cannot be rewritten through the plain EOCD record. */
    public static boolean isUnsupportedEocd(RandomAccessFile file, Long eocdOffset) throws IOException {
        return isZip64EndOfCentralDirectoryLocatorPresent(file, eocdOffset);
    }
}
