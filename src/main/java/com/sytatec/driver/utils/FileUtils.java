/*
 * Deletes a file or a directory tree depth first, because a directory must be empty before it can
 * be deleted.
 */
package com.sytatec.driver.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 递归删除目录（或文件）
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Only the top-level result is returned; failed deletes of children are not reported.
        return dir.delete();
    }
}
