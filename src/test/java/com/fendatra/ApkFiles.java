/*
 * Test helper that writes an APK-like file. It first builds a zip in memory from the given UTF-8
 * entries and optional comment. When ID-value pairs are supplied, it splices an APK Signing Block
 * in before the central directory and patches the end record's central directory offset. The
 * resulting bytes are written to the given file, which is returned.
 */
package com.fendatra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 测试用的 APK：zip 条目，可选的 zip 注释，以及打包工具写进 APK 签名块的 ID-value 对
 */
class ApkFiles {

    static File write(File file, Map<String, String> entries, String comment, Map<Integer, String> signingBlockValues) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        // Closing the stream in the try block writes the central directory and end record, so the
        // bytes here are a complete zip.
        byte[] apk = zipBytes.toByteArray();
        if (signingBlockValues != null) {
            apk = insertSigningBlock(apk, signingBlockValues);
        }
        Files.write(file.toPath(), apk);
        return file;
    }

    /** 在中央目录前插入 APK 签名块，并改写 EOCD 里中央目录的偏移 */
    private static byte[] insertSigningBlock(byte[] zip, Map<Integer, String> values) {
        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        for (Map.Entry<Integer, String> value : values.entrySet()) {
            byte[] bytes = value.getValue().getBytes(StandardCharsets.UTF_8);
            // Each pair is an 8-byte length followed by a 4-byte ID and the value. The length
            // counts the ID plus the value, so a 3-byte value gives length 7 and a 15-byte pair.
            ByteBuffer pair = ByteBuffer.allocate(12 + bytes.length).order(ByteOrder.LITTLE_ENDIAN);
            pair.putLong(4 + bytes.length).putInt(value.getKey()).put(bytes);
            pairs.write(pair.array(), 0, pair.capacity());
        }
        // The size field counts the pairs, the trailing size field and the 16-byte magic (8 + 16 =
        // 24), but not the leading size field, hence the extra 8 when allocating. With one 15-byte
        // pair, size is 39 and the block is 47 bytes.
        long size = pairs.size() + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).put(pairs.toByteArray()).putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The end record is 22 bytes when there is no comment; stepping back by its signature
        // finds it even after a zip comment.
        int eocd = zip.length - 22;
        while (in.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        // The central directory offset field lies 16 bytes into the end record.
        int cdOffset = in.getInt(eocd + 16);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // The end record has moved by the block length along with the central directory, and its
        // offset field now points past the inserted block.
        out.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        return out.array();
    }
}
