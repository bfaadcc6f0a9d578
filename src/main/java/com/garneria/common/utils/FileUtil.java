/*
 * Copies a file or stream to a destination, removing whatever was at the destination first, and
 * deletes files or directory trees recursively. Copy failures are logged and reported as false
 * rather than thrown.
 */
package com.garneria.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 拷贝文件
     * @param srcFilePath 源文件路径
     * @param destFilePath   dest 路径
     * @return
     */
    public static boolean copy(String srcFilePath,String destFilePath){
        File srcFile = new File(srcFilePath);
        // A missing source returns false before the destination is touched.
        if(!srcFile.exists()){
            return false;
        }
        boolean success = false;
        File destFile = new File(destFilePath);
        // The old destination, even a whole directory, is removed before copying, so a failed copy
        // still leaves it gone.
        deleteFileOrDir(destFile);
        // destFilePath must include a parent directory, since dir is used without a null check.
        File dir = destFile.getParentFile();
        // Creates missing parent directories; if they cannot be created, the method returns false.
        if (dir.exists() || dir.mkdirs()) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new FileInputStream(srcFile);
                output = new FileOutputStream(destFile);
                IOUtil.copy(input, output);
                success = true;
            } catch (Throwable e) {
                Log.w(TAG, "copy: ",e);
            } finally {
                // Both streams are closed on success and on failure.
                IOUtil.closeQuietly(input);
                IOUtil.closeQuietly(output);
            }
        }
        return success;
    }

    /**
     * 拷贝文件(输入流拷贝到文件)
     * @param inputStream
     * @param destFile
     * @return 是否拷贝成功
     */
    public static boolean copyFile(InputStream inputStream,File destFile) {
        // Null arguments return false without closing anything. Otherwise the input stream is
        // always closed here, even on failure.
        if (inputStream == null || destFile == null) {
            return false;
        }
        boolean success = false;
        OutputStream output = null;
        try {
            if(destFile.exists()){
                // The result of delete is ignored; FileOutputStream truncates any file that
                // remains.
                destFile.delete();
            }
            output = new FileOutputStream(destFile);
            IOUtil.copy(inputStream, output);
            success = true;
        } catch (Throwable e) {
            Log.w(TAG, "copyFile: ",e);
        }finally {
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(output);
        }
        return success;
    }


    /**
     * 递归删除文件或夹
     */
    public static boolean deleteFileOrDir(File file) {
        if (null == file || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        // listFiles returns null on an I/O error. Failed child deletes are ignored, so the final
        // delete fails and returns false while any child remains.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFileOrDir(f);
            }
        }
        return file.delete();
    }
}
