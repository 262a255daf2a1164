/*
 * Computes a hex digest of an APK file as it would read with one entry dropped from its signing
 * block, the block that sits between the ZIP entries and the central directory. computeDigest
 * locates the end-of-central-directory record, checks the bounds of the central directory and the
 * signing block, reads the block and hands it to parsePairs, which splits it into an ordered
 * ID-to-value map. After pair 1296648281 is removed, buildSigningBlock lays out the remaining
 * pairs again in the same block format. The file is then streamed through a MessageDigest with
 * that rebuilt block in place of the old one and the EOCD central directory offset shifted to
 * match.
 */
package com.xiaomi.gamecenter.channel.comment;

import com.xiaomi.gamecenter.channel.comment.util.HexUtils;
import com.xiaomi.gamecenter.channel.comment.zip.SignatureFormatException;
import com.xiaomi.gamecenter.channel.comment.zip.ZipEocdReader;
import com.xiaomi.gamecenter.channel.comment.zip.ZipUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkDigester {

    private final ByteBuffer zipContents;

    private final long signingBlockOffset;

    private final long centralDirOffset;

    private final long eocdOffset;

    private final ByteBuffer eocdBuffer;

    /**
     * Stores the given buffers and offsets as they are, without checking them.
     */
    public ApkDigester(ByteBuffer zipContents, long signingBlockOffset, long centralDirOffset, long eocdOffset, ByteBuffer eocdBuffer) {
        this.zipContents = zipContents;
        this.signingBlockOffset = signingBlockOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.eocdBuffer = eocdBuffer;
    }

    /**
     * Returns null when the file does not exist, or when pair -262969152 is present without pair
     * 1296648281; throws SignatureFormatException when any layout check fails, including a block
     * without pair -262969152. The algorithm name reaches MessageDigest.getInstance only after
     * every layout check has passed.
     */
    public static String computeDigest(String apk, String algorithm) throws SignatureFormatException, IOException, NoSuchAlgorithmException {
        File file = new File(apk);
        if (!file.exists()) return null;
        RandomAccessFile apkFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 103));
        EocdLocation eocdInfo = ZipEocdReader.findEocd(apkFile);
        ByteBuffer eocdBuf = (ByteBuffer) eocdInfo.first();
        long eocdOff = (Long) eocdInfo.second();

        // An archive with a Zip64 EOCD locator before this record is rejected.
        if (ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(apkFile, eocdOff)) throw new SignatureFormatException(AdLogger.decode(new byte[]{}, 236));

        long centralDirOff = ZipUtils.getCentralDirOffset(eocdBuf);
        // The central directory must end exactly where the EOCD begins, with at least 32 bytes
        // before it: room for the 24-byte footer plus the block's 8-byte leading size field.
        if (centralDirOff > eocdOff) {
            throw new SignatureFormatException(new StringBuilder(AdLogger.decode(new byte[]{}, 237)).append(centralDirOff).append(AdLogger.decode(new byte[]{}, 141)).append(eocdOff).toString());
        } else if (ZipUtils.getCentralDirSize(eocdBuf) + centralDirOff != eocdOff) {
            throw new SignatureFormatException(StringDecoder2.decode(new byte[]{}, 245));
        } else if (centralDirOff < 32) {
            throw new SignatureFormatException(new StringBuilder(AdLogger.decode(new byte[]{}, 151)).append(centralDirOff).toString());
        } else {
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            // Reads the 24 bytes just before the central directory: the block's trailing size at
            // offset 0, followed by the two magic longs.
            apkFile.seek(centralDirOff - (long)footer.capacity());
            apkFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            // the footer ends with the two magic longs of the signing block
            if (footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                long lenLong = footer.getLong(0);
                // The stored size excludes the leading 8-byte size field, so the whole block is
                // lenLong + 8 bytes, and the upper bound keeps that sum within int range. A stored
                // size of 4088, for example, gives a 4096-byte block starting at centralDirOff -
                // 4096.
                if (lenLong >= (long)footer.capacity() && lenLong <= 2147483639L) {
                    int totalSize = (int)(lenLong + 8L);
                    long signingOff = centralDirOff - (long)totalSize;
                    if (signingOff < 0L) {
                        throw new SignatureFormatException(new StringBuilder(AdLogger.decode(new byte[]{}, 220)).append(signingOff).toString());
                    } else {
                        ByteBuffer signingBuf = ByteBuffer.allocate(totalSize);
                        signingBuf.order(ByteOrder.LITTLE_ENDIAN);
                        apkFile.seek(signingOff);
                        apkFile.readFully(signingBuf.array(), signingBuf.arrayOffset(), signingBuf.capacity());
                        long blockSize = signingBuf.getLong(0);
                        // The leading and trailing size fields of the block must agree.
                        if (blockSize != lenLong) {
                            throw new SignatureFormatException(new StringBuilder(AdLogger.decode(new byte[]{}, 201)).append(blockSize).append(StringDecoder2.decode(new byte[]{}, 102)).append(lenLong).toString());
                        } else {
                            EocdLocation sbInfo = EocdLocation.of(signingBuf, Long.valueOf(signingOff));
                            // The header section runs from 0 up to the signing block and the
                            // central directory from centralDirOff to eocdOff, so the four
                            // ChannelComment sections cover the file in order.
                            ByteBuffer centralDirBuf = readRange(apkFile, centralDirOff, (int)(eocdOff - centralDirOff));
                            EocdLocation cdInfo = EocdLocation.of(centralDirBuf, Long.valueOf(centralDirOff));
                            EocdLocation zipInfo = EocdLocation.of(readRange(apkFile, 0L, (int)((Long)sbInfo.second()).longValue()), 0L);
                            ChannelComment ininfo = new ChannelComment();
                            ininfo.header = zipInfo;
                            ininfo.body = sbInfo;
                            ininfo.footer = cdInfo;
                            ininfo.trailer = eocdInfo;
                            // Pairs come back in file order, so the rebuilt block keeps the
                            // original order of the pairs that remain.
                            Map zipSections = parsePairs((ByteBuffer) sbInfo.first());
                            if (zipSections.containsKey(-262969152)) {
                                if (!zipSections.containsKey(1296648281)) {
                                    return null;
                                }

                                // Only this pair is dropped; every other pair is copied into the
                                // new block unchanged.
                                zipSections.remove(1296648281);
                                ByteBuffer v2SigningBlock = buildSigningBlock(zipSections);
                                byte[] v2buffer = v2SigningBlock.array();

                                // zipOff is where the signing block starts, zipEnd is its original
                                // length and theTotal is the central directory start. $i_offset is
                                // the position of the 4-byte central directory offset field, 16
                                // bytes into the EOCD record.
                                int zipOff = ((ByteBuffer)ininfo.header.first()).remaining();
                                long zipEnd = (long)((ByteBuffer)ininfo.body.first()).remaining();
                                long theTotal = (long)((Long)ininfo.footer.second()).longValue();
                                long dif = (long)((int)((Long)ininfo.trailer.second()).longValue());
                                int $i_offset = (int)(dif + 16);
                                RandomAccessFile apkStream = new RandomAccessFile(apk, StringDecoder2.decode(new byte[]{}, 247));
                                byte[] dataBuffer = new byte[8192];
                                long fileLength = apkStream.length();
                                MessageDigest theoldest = MessageDigest.getInstance(algorithm);
                                boolean calculateDataDigest = false;
                                boolean inEocd = false;
                                boolean isFirst = false;
                                boolean inCenter = false;

                                // digest the file with the rebuilt signing block in place of the original one
                                // and the central directory offset in the EOCD adjusted to it
                                int offset = 0;
                                // Chunks are 8192 bytes, but a chunk is shortened so that it stops
                                // exactly at zipOff and at $i_offset. The flags record which
                                // boundary has been reached, so each substitution happens once, on
                                // the pass after its boundary.
                                while ((long)offset < fileLength) {
                                    // Replaces the original signing block: the rebuilt bytes are
                                    // hashed, the file position jumps past the old block to the
                                    // central directory, and offset advances by the old length so
                                    // it again matches the file position.
                                    if (calculateDataDigest && !isFirst) {
                                        theoldest.update(v2buffer);
                                        apkStream.seek(theTotal);
                                        offset += (int)zipEnd;
                                        isFirst = true;
                                    }

                                    // Hashes the adjusted offset in place of the stored one,
                                    // little-endian like the EOCD field, then skips the original 4
                                    // bytes. With the central directory at 5096, an old block of
                                    // 4096 bytes and a rebuilt one of 4000, the hashed offset is
                                    // 5096 - 96 = 5000.
                                    if (inCenter && !inEocd) {
                                        long adjustedCdOffset = ((Long)ininfo.footer.second()).longValue();
                                        adjustedCdOffset -= (long)(zipEnd - (long)v2SigningBlock.remaining());
                                        byte[] offsetBytes = new byte[]{(byte)((int)adjustedCdOffset), (byte)((int)(adjustedCdOffset >> 8)), (byte)((int)(adjustedCdOffset >> 16)), (byte)((int)(adjustedCdOffset >>> 24))};
                                        theoldest.update(offsetBytes);
                                        apkStream.skipBytes(4);
                                        offset += 4;
                                        inEocd = true;
                                    }

                                    int chunkLength = 8192;
                                    // The signing block boundary is tested first because it lies
                                    // before the EOCD field. When neither boundary falls inside
                                    // the next chunk, the final chunk is trimmed to the file
                                    // length.
                                    if (!calculateDataDigest && offset + 8192 > zipOff) {
                                        calculateDataDigest = true;
                                        chunkLength = zipOff - offset;
                                    } else if (!inCenter && offset + 8192 > $i_offset) {
                                        inCenter = true;
                                        chunkLength = $i_offset - offset;
                                    } else if (fileLength - (long)offset < 8192L) {
                                        chunkLength = (int)(fileLength - (long)offset);
                                    }

                                    chunkLength = apkStream.read(dataBuffer, 0, chunkLength);
                                    // A read of -1 means end of file; otherwise the loop ends once
                                    // offset reaches fileLength.
                                    if (chunkLength == -1) {
                                        break;
                                    }

                                    offset += chunkLength;
                                    theoldest.update(dataBuffer, 0, chunkLength);
                                }

                                apkStream.close();
                                return HexUtils.toHexString(theoldest.digest());
                            } else {
                                throw new SignatureFormatException(StringDecoder2.decode(new byte[]{}, 246));
                            }
                        }
                    }
                } else {
                    throw new SignatureFormatException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 215)).append(lenLong).toString());
                }
            } else {
                throw new SignatureFormatException(AdLogger.decode(new byte[]{}, 46));
            }
        }
    }

    /**
     * Reads exactly length bytes from offset into a new little-endian buffer; readFully throws
     * EOFException if the file ends sooner.
     */
    private static ByteBuffer readRange(RandomAccessFile file, long offset, int length) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(length);

        buf.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        return buf;
    }

    /**
     * Lays out the block as the total size, then each pair as an 8-byte length (ID plus value),
     * the 4-byte ID and the value, then the total size again and the two magic longs. The stored
     * size is 24 for the trailer plus 12 bytes per pair beyond its value, leaving out the leading
     * size field. One 10-byte value gives 24 + 22 = 46 and a 54-byte buffer.
     */
    private static ByteBuffer buildSigningBlock(Map signing) {
        if (signing != null && !signing.isEmpty()) {
            Iterator iterator = signing.entrySet().iterator();

            long totalSize;
            for(totalSize = 24L; iterator.hasNext(); totalSize += (long)(((ByteBuffer)((Map.Entry)iterator.next()).getValue()).remaining() + 12)) {
            }

            ByteBuffer sign = ByteBuffer.allocate((int)(8L + totalSize));
            sign.order(ByteOrder.LITTLE_ENDIAN);
            sign.putLong(totalSize);
            iterator = signing.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry theEntry = (Map.Entry)iterator.next();
                ByteBuffer contentBuffer = (ByteBuffer)theEntry.getValue();
                sign.putLong((long)(4 + contentBuffer.remaining()));
                sign.putInt((Integer)theEntry.getKey());
                sign.put(contentBuffer.array(), contentBuffer.arrayOffset() + contentBuffer.position(), contentBuffer.remaining());
            }

            sign.putLong(totalSize);
            sign.putLong(2334950737559900225L);
            sign.putLong(3617552046287187010L);
            // Space left over would mean the computed size and the bytes written disagree.
            if (sign.remaining() > 0) {
                throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 127));
            } else {
                ((Buffer) sign).flip();
                return sign;
            }
        } else {
            // A null or empty map cannot form a block and raises a RuntimeException.
            throw new RuntimeException(AdLogger.decode(new byte[]{}, 20));
        }
    }

    /**
     * Splits a signing block into an insertion-ordered map from 4-byte ID to value; the buffer
     * must be little-endian.
     */
    private static Map parsePairs(ByteBuffer buffer) throws SignatureFormatException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(AdLogger.decode(new byte[]{}, 74));
        } else {
            // Skips the leading 8-byte size and the trailing 24 bytes of size and magic, leaving
            // only the length-prefixed pairs.
            ByteBuffer pairs = ZipEocdReader.sliceFromTo(buffer, 8, buffer.capacity() - 24);
            Map result = new LinkedHashMap();

            int index = 0;
            while (pairs.hasRemaining()) {
                // index is 1-based and is used only in error messages.
                ++index;
                if (pairs.remaining() < 8) {
                    throw new SignatureFormatException(new StringBuilder(AdLogger.decode(new byte[]{}, 231)).append(index).toString());
                }

                long len_long = pairs.getLong();
                // Each length covers the 4-byte ID plus the value, so it must be at least 4 and no
                // more than what remains.
                if (len_long < 4L || len_long > 2147483647L) {
                    throw new SignatureFormatException(new StringBuilder(AdLogger.decode(new byte[]{}, 165)).append(index).append(AdLogger.decode(new byte[]{}, 37)).append(len_long).toString());
                }

                int len_int = (int)len_long;
                int nextPos = pairs.position() + len_int;
                if (len_int > pairs.remaining()) {
                    throw new SignatureFormatException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 213)).append(index).append(AdLogger.decode(new byte[]{}, 157)).append(len_int).append(StringDecoder2.decode(new byte[]{}, 164)).append(pairs.remaining()).toString());
                }

                Integer id = pairs.getInt();
                len_int -= 4;
                // A repeated ID replaces the earlier value but keeps the earlier position in the
                // map.
                result.put(id, ZipEocdReader.getByteBuffer(pairs, len_int));
                ((Buffer) pairs).position(nextPos);
            }

            // A block with no pairs is rejected.
            if (result.isEmpty()) {
                throw new SignatureFormatException(new StringBuilder(AdLogger.decode(new byte[]{}, 176)).append(index).toString());
            } else {
                return result;
            }
        }
    }
}
