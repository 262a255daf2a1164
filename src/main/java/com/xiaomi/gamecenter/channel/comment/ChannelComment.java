/*
 * Stores an encrypted channel string at the tail of an APK's ZIP end-of-central-directory (EOCD)
 * comment, and reads, hashes and removes it. The tail layout is encrypted sig bytes, then the sig
 * length as a little-endian short, then the 6-byte Constants.MAGIC, which ends the file.
 * writeChannel encrypts the sig and grows the EOCD comment-length field to cover the new bytes.
 * readChannel finds the magic, reads the length before it and decrypts the bytes before that.
 * removeChannel and stripChannelVerified shrink the comment length and truncate the file, and
 * computeDigest hashes the file as if the tail were absent.
 */
package com.xiaomi.gamecenter.channel.comment;

import com.xiaomi.gamecenter.channel.comment.util.HexUtils;
import com.xiaomi.gamecenter.channel.comment.zip.ZipUtils;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 多渠道封装
 */
public class ChannelComment {
    /**
     * Reads the tail backwards from the file end. The magic is in the last 6 bytes, the sig length
     * in the 2 bytes before it, and the sig in the len bytes before those. A missing magic or a
     * non-positive length throws before anything is decrypted.
     */
    public static String readChannel(File apk) throws Exception {
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(apk, StringDecoder2.decode(new byte[]{},94));
            // seek to magic
            long magicPos = reader.length() - 6;
            byte[] magic = Constants.MAGIC;
            byte[] magicBuffer = new byte[6];
            reader.seek(magicPos);
            reader.readFully(magicBuffer);
            if (!hasMagic(magicBuffer)) {
                throw new Exception(AdLogger.decode(new byte[]{},229));
            }

            // seek to read sign bytes
            reader.seek(magicPos - 2);
            // The length is read as a signed short, so a stored length above 32767 comes back
            // negative and the check below rejects it.
            short len = readLeShort(reader);
            if (len <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{},237));
            }

            // read sign from data
            byte[] sigBuffer = new byte[len];
            reader.seek(magicPos - 2 - len);
            reader.readFully(sigBuffer);
            // Fails unless the bytes were produced by encrypt with the same key and cipher
            // settings.
            byte[] decrypted = decrypt(sigBuffer);
            String sig = new String(decrypted, StringDecoder2.decode(new byte[]{},192));
            return sig;
        } finally {
            if (null != reader) {
                reader.close();
            }
        }

    }

    /**
     * Returns null, not an exception, when the magic or a positive sig length is missing.
     * Otherwise it returns the hex digest of the file with the channel tail removed.
     */
    public static String computeDigest(String apk, String digestAlgorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile apkFile = new RandomAccessFile(apk,StringDecoder2.decode(new byte[]{},198));

        // sig checking
        long sigPos = apkFile.length() - 6;
        byte[] sigBuffer = new byte[6];
        apkFile.seek(sigPos);
        apkFile.readFully(sigBuffer);
        if (!hasMagic(sigBuffer)) {
            apkFile.close();
            return null;
        }
        apkFile.seek(sigPos - 2);
        short sigLen = readLeShort(apkFile);
        if (sigLen <= 0) {
            apkFile.close();
            return null;
        }
        long readByteCount = 0;
        byte[] buffer = new byte[8192];
        apkFile.seek(0);
        MessageDigest m = MessageDigest.getInstance(digestAlgorithm);
        // Besides the sig and magic, the 4 excludes the 2-byte sig-len and the 2-byte EOCD
        // comment-length field. Example: an original file of 1000 bytes with an empty comment and
        // a 16-byte sig grows to 1024 bytes, so endPos = 1024 - 26 = 998.
        final long endPos = apkFile.length() - (sigLen /*SIG*/ + 6 /*MAGIC*/ + 4 /*LEN*/);
        while (readByteCount < endPos) {
            long restByteCount = endPos - readByteCount;
            
            // Reads at most one buffer per pass and never past endPos; an early end of file stops
            // the loop.
            int read = apkFile.read(buffer, 0, restByteCount > buffer.length ? buffer.length : (int) restByteCount);
            if (read == -1)
                break;
            readByteCount += read;
            m.update(buffer, 0, read);
        }
        // These two zero bytes stand in for the comment-length field skipped above. For an APK
        // whose comment was empty before signing, the digest therefore equals the digest of the
        // unsigned file.
        m.update((byte)0);
        m.update((byte)0);
        apkFile.close();
        return HexUtils.toHexString(m.digest());
    }

    /**
     * Decodes 2 bytes as a little-endian signed short, the byte order ZIP uses for its length
     * fields.
     */
    private static short readLeShort(DataInput in) throws IOException {
        byte[] buffer = new byte[2];
        in.readFully(buffer);
        return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits of v are written, in little-endian order.
     */
    private static void writeLeShort(int v, DataOutput out) throws IOException {
        byte[] buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) v).array();
        out.write(buffer);
    }

    /**
     * Validates the inputs and encrypts sig before the file is opened, so an encryption failure
     * leaves the APK untouched.
     */
    public static void writeChannel(File apk, String sig) throws Exception {
        if (null == apk || !apk.exists() || !apk.isFile()||null==sig|| sig.isEmpty()) {
            throw new Exception(StringDecoder2.decode(new byte[]{},246)  + apk+AdLogger.decode(new byte[]{},113)+sig);
        }

        byte[] sigb = encrypt(sig);

        // Magic
        byte[] magic = Constants.MAGIC;

        EocdLocation eocd;
        if (apk != null && apk.exists() && apk.isFile()) {
            RandomAccessFile reader = new RandomAccessFile(apk, StringDecoder2.decode(new byte[]{},236));
            try {
                eocd = com.xiaomi.gamecenter.channel.comment.zip.ZipEocdReader.findEocd(reader);
                // Stops with ChannelException when ZipUtils rejects the EOCD found at this offset,
                // before any write.
                if (ZipUtils.isUnsupportedEocd(reader, (Long) eocd.getSecond())) {
                    throw new com.xiaomi.gamecenter.channel.comment.zip.ChannelException(StringDecoder2.decode(new byte[]{},123));
                }
            } finally {
                reader.close();
            }
        } else {
            eocd = null;
        }
        
        // EOCD without any comment
        if (((ByteBuffer) eocd.getFirst()).remaining() == 22) {

            RandomAccessFile apkraf = new RandomAccessFile(apk,StringDecoder2.decode(new byte[]{},122));

            // Append to last 2 bytes
            apkraf.seek(apk.length() - 2);
            int newTotalLen = sigb.length /* sig */ + 2 /* sig-len */;
            // The comment length covers sig, sig-len and magic. Example: a 16-byte sig gives 16 +
            // 2 + 6 = 24.
            writeLeShort(newTotalLen + 6 /* magic */, apkraf);

            // Write
            apkraf.write(sigb); // sig
            writeLeShort(sigb.length, apkraf); // sig-len

            apkraf.write(magic); // magic
            apkraf.close();

        } else if (!hasChannelMagic(apk)) {

            // Old comment
            int oldLen = ZipUtils.readUnsignedShort((ByteBuffer) eocd.getFirst(), 20);

            // New comment = old + sig + sig-len
            int newTotalLen = oldLen + sigb.length /* sig */ + 2 /* sig-len */;

            RandomAccessFile apkraf = new RandomAccessFile(apk,StringDecoder2.decode(new byte[]{},62));
            
            // total len
            apkraf.seek((Long) eocd.getSecond() + 22 - 2);
            // The write at EOCD offset + 20 replaces the comment-length field. The next seek jumps
            // past the old comment, so the new bytes go after it.
            writeLeShort(newTotalLen + 6 /* magic */, apkraf);

            // old comment
            apkraf.seek((Long) eocd.getSecond() + 22 + oldLen);

            // sig
            apkraf.write(sigb);

            // sig-len
            writeLeShort(sigb.length, apkraf);

            // magic
            apkraf.write(magic);

            apkraf.close();

        }

    }

    /**
     * Parses the hex key, requires exactly 16 bytes and encrypts the bytes of src. Every failure,
     * including the key checks, is rethrown as a new Exception that keeps the original as its
     * cause.
     */
    public static byte[] encrypt(String src) throws Exception {
        try {
            byte[] rawKey = hexToBytes(StringDecoder2.decode(new byte[]{},152));
            if (rawKey == null) {
                System.out.print(StringDecoder2.decode(new byte[]{},185));
                throw new Exception(AdLogger.decode(new byte[]{},205));
            } else {
                int len = rawKey.length;
                if (len != 16) {
                    throw new Exception(StringDecoder2.decode(new byte[]{},214));
                }
                SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AdLogger.decode(new byte[]{},174));
                Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{},92));
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                return cipher.doFinal(src.getBytes(StringDecoder2.decode(new byte[]{},107)));
    
            }
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{},233));
            throw new Exception(StringDecoder2.decode(new byte[]{},220), e);
        }
    }

    /**
     * Mirror of encrypt, using the decrypt mode and the same 16-byte key check.
     */
    public static byte[] decrypt(byte[] encrypted) throws Exception {
        try {
            byte[] rawKey = hexToBytes(AdLogger.decode(new byte[]{},0));
            if (rawKey == null) {
                System.out.print(StringDecoder2.decode(new byte[]{},53));
                throw new Exception(StringDecoder2.decode(new byte[]{},150));
            } else {
                int len = rawKey.length;
                if (len != 16) {
                    throw new Exception(AdLogger.decode(new byte[]{},100));
                }
                SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AdLogger.decode(new byte[]{},10));
                Cipher cipher = Cipher.getInstance(AdLogger.decode(new byte[]{},157));
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                return cipher.doFinal(encrypted);
    
            }
        } catch (Exception e) {
            System.out.println(AdLogger.decode(new byte[]{},208));
            throw new Exception(StringDecoder2.decode(new byte[]{},237), e);
        }
    }

    /**
     * Undoes writeChannel. The comment length drops by len + 8 and the file is cut by the same
     * amount. Example: a comment length of 24 with a 16-byte sig becomes 0, and a 1024-byte file
     * becomes 1008 bytes. Throws if the magic or a positive length is missing.
     */
    public static boolean removeChannel(File apk) throws Exception {
        if (null == apk || !apk.exists() || !apk.isFile()) {
            throw new Exception(StringDecoder2.decode(new byte[]{},50)+  apk);

        }

        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(apk, AdLogger.decode(new byte[]{},237));
            // seek to magic
            long magicPos = reader.length() - 6;
            byte[] magic = Constants.MAGIC;
            byte[] magicBuffer = new byte[6];
            reader.seek(magicPos);
            reader.readFully(magicBuffer);
            if (!hasMagic(magicBuffer)) {
                throw new Exception(StringDecoder2.decode(new byte[]{},222));
            }

            // seek to read sign bytes
            reader.seek(magicPos - 2);
            short len = readLeShort(reader);
            if (len <= 0) {
                throw new Exception(AdLogger.decode(new byte[]{},251));
            }

            // set the EOCD's comment length back to the comment that stood before the sign
            EocdLocation eocd = com.xiaomi.gamecenter.channel.comment.zip.ZipEocdReader.findEocd(reader);
            reader.seek((Long) eocd.getSecond() + 22 - 2);
            writeLeShort(ZipUtils.readUnsignedShort((ByteBuffer) eocd.getFirst(), 20) - (len + 6 + 2), reader);

            // new apk file len
            final long newApkLen = apk.length() - (len/*SIG*/ + 6 /*MAGIC*/ + 2 /*LEN*/);

            // truncate apk
            reader.setLength(newApkLen);
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
        return true;
    }

    /**
     * Compares exactly 6 bytes with Constants.MAGIC; any other array length is false.
     */
    private static boolean hasMagic(byte[] magicBuffer) {
        if (magicBuffer.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; ++i) {
            if (magicBuffer[i] != Constants.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for an odd number of characters. Otherwise each pair of characters is parsed as
     * one base-16 byte, so a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int nChars = hex.length();
        if (nChars % 2 == 1) {

            return null;
        } else {
            int nBytes = nChars / 2;
            byte[] bs = new byte[nBytes];
            int i = 0;

            while (i != nBytes) {
                int j = i << 1;
                bs[i] = (byte) Integer.parseInt(hex.substring(j, j + 2), 16);
                ++i;
            }

            return bs;
        }
    }

    /**
     * Same truncation as removeChannel, but the readChannel call first makes sure the tail
     * decrypts. A channel that cannot be read aborts the call before the file is changed.
     */
    public static boolean stripChannelVerified(File apk) throws Exception {
        if (null == apk || !apk.exists() || !apk.isFile()) {
            throw new Exception(AdLogger.decode(new byte[]{},9)
                    + apk);
        }
        // fails if the channel cannot be read and decrypted
        readChannel(apk);
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(apk,AdLogger.decode(new byte[]{},81));
            // seek to magic
            long magicPos = reader.length() - 6;
            byte[] magic = Constants.MAGIC;
            byte[] magicBuffer = new byte[6];
            reader.seek(magicPos);
            reader.readFully(magicBuffer);
            if (!hasMagic(magicBuffer)) {
                throw new Exception(StringDecoder2.decode(new byte[]{},3));
            }

            // seek to read sign bytes
            reader.seek(magicPos - 2);
            short len = readLeShort(reader);
            if (len <= 0) {
                throw new Exception(AdLogger.decode(new byte[]{},25));
            }

            // set the EOCD's comment length back to the comment that stood before the sign
            EocdLocation eocd = com.xiaomi.gamecenter.channel.comment.zip.ZipEocdReader.findEocd(reader);
            reader.seek((Long) eocd.getSecond() + 22 - 2);
            writeLeShort(ZipUtils.readUnsignedShort((ByteBuffer) eocd.getFirst(), 20) - (len + 6 + 2), reader);

            // new apk file len
            final long newApkLen = apk.length() - (len/*SIG*/ + 6 /*MAGIC*/ + 2 /*LEN*/);

            // truncate apk
            reader.setLength(newApkLen);
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
        return true;
    }

    /**
     * Looks up one named entry and the first entry whose name matches a pattern. Neither result
     * affects the return value, and the IOException path also falls through to true.
     */
    public static boolean hasMetaInf(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            JarEntry jarEntryMf = jarFile.getJarEntry(StringDecoder2.decode(new byte[]{},250));
            JarEntry metaInf = null;
            Enumeration<JarEntry> entrys = jarFile.entries();
            while (entrys.hasMoreElements()) {
                JarEntry jarEntry = entrys.nextElement();
                if (jarEntry.getName().matches(AdLogger.decode(new byte[]{},99))) {
                    metaInf = jarFile.getJarEntry(jarEntry.getName());
                    break;
                }
            }

            if (jarEntryMf != null && metaInf != null) {
                return true;
            } else {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Checks only the last 6 bytes; a file shorter than that fails with an IOException on the
     * negative seek.
     */
    private static boolean hasChannelMagic(File channelApk) throws IOException {
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(channelApk, StringDecoder2.decode(new byte[]{},74));
            long magicPos = reader.length() - 6;
            byte[] magic = Constants.MAGIC;
            byte[] magicBuffer = new byte[6];
            reader.seek(magicPos);
            reader.readFully(magicBuffer);

            return hasMagic(magicBuffer);
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
    }

    public EocdLocation header;
    public EocdLocation body;
    public EocdLocation footer;
    public EocdLocation trailer;

    /**
     * Joins the four fields with separator strings; a null field prints as "null" through string
     * concatenation.
     */
    @Override
    public String toString() {
        return AdLogger.decode(new byte[]{}, 5) + header + StringDecoder2.decode(new byte[]{}, 239) + body + AdLogger.decode(new byte[]{}, 10) + footer
                + StringDecoder2.decode(new byte[]{}, 35) + trailer;
    }

}
