// 替身：多渠道打包库的渠道读取（ChannelReader）。读取打包工具写进 APK 的渠道：
// V2 为 APK 签名块里 ID 为 CHANNEL_ID 的 ID-value 对，V1 为 zip 注释；没有时返回 null。
package com.leon.channel.reader;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public class ChannelReader {
    public static final int CHANNEL_ID = 0x6c656f6e;
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static String getChannelByV2(File apk) {
        return getIdValue(apk, CHANNEL_ID);
    }

    public static String getChannelByV1(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            // This stub returns the whole zip comment as the channel and checks for no marker,
            // whereas the library only reads a channel from a comment laid out by its own packer.
            return comment == null || comment.isEmpty() ? null : comment;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * APK 签名块中某个 ID 的值（UTF-8）；没有签名块或没有该 ID 时返回 null
     */
    public static String getIdValue(File apk, int id) {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(raf);
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long pairsStart = cdOffset - blockSize;
            ByteBuffer pairs = read(raf, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (pairId == id) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile raf) throws Exception {
        long length = raf.length();
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
            ByteBuffer eocd = read(raf, pos, 22);
            if (eocd.getInt(0) == 0x06054b50 && (eocd.getShort(20) & 0xffff) == length - pos - 22) {
                return eocd.getInt(16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile raf, long pos, int size) throws Exception {
        byte[] bytes = new byte[size];
        raf.seek(pos);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
