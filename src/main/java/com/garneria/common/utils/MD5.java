/*
 * Computes MD5 digests of streams, files, strings and byte arrays; toHexString renders them as
 * lowercase hex. Errors are handled differently per method. The stream and file versions return an
 * empty string, getStringMd5 rethrows as RuntimeException, md5 declares the exception, and md5NonE
 * returns an empty array.
 */
package com.garneria.common.utils;

import com.garneria.common.constant.CharsetCs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char hexDigits[] = {
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e',
            'f',
    };

    private MD5() {
    }

    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        final StringBuilder stringBuilder = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // Masking keeps the byte unsigned. Byte 0xAB gives (0xAB & 0xf0) >> 4 = 10, which is
            // 'a', and 0xAB & 0x0f = 11, which is 'b', so it becomes "ab".
            stringBuilder.append(hexDigits[(aB & 0xf0) >> 4]);
            stringBuilder.append(hexDigits[aB & 0x0f]);
        }
        return stringBuilder.toString();
    }

    public static String getFileMd5(InputStream inputStream) {
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(inputStream, md5);
            // DigestInputStream updates the digest as bytes pass through; the loop just reads in
            // 256 KB chunks until end of stream.
            byte[] buffer = new byte[256 * 1024];
            while (digestInputStream.read(buffer) > 0);
            md5 = digestInputStream.getMessageDigest();
            return toHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The caller's stream is closed here, so it cannot be reused afterwards.
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(digestInputStream);
        }
    }

    public static String getFileMd5(final File file) {
        FileInputStream in = null;
        FileChannel ch = null;
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            ch = in.getChannel();
            // Maps the whole file read-only as one region; FileChannel.map rejects sizes over
            // Integer.MAX_VALUE, and that error leaves digest null.
            md5.update(ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
            digest = md5.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(ch);
        }
        // A null digest makes toHexString return an empty string.
        return toHexString(digest);
    }

    public static String getStringMd5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so the same text gives the same hex on every platform; null
            // info throws.
            final byte[] digest = md5.digest(info.getBytes(CharsetCs.CHARSET_UTF8));
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 对byte[]进行MD5加密
     *
     * @param src 被加密的byte[]
     * @return 加密后的byte[]
     * @throws NoSuchAlgorithmException
     */
    public static byte[] md5(byte[] src) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(src);
        return messageDigest.digest();
    }

    /**
     * @param src
     * @return 出错时返回byte[0]
     */
    public static byte[] md5NonE(byte[] src)  {
        try {
           return md5(src);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty array, not null, so callers can check its length.
            return new byte[0];
        }
    }

}
