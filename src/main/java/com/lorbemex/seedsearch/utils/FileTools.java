/*
 * Formats a byte count for display in binary units.
 */
package com.lorbemex.seedsearch.utils;

import java.util.Locale;

public class FileTools {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * 文件大小转换，例如 1536 得 "1.5 KB"
     */
    public static String convertFileSize(long size) {
        // Checks the largest unit first, using float division, one decimal and Locale.US so the
        // point is a dot: 1572864 gives "1.5 MB". Below 1024, including negatives, the count stays
        // in bytes.
        if (size >= GB) {
            return String.format(Locale.US, "%.1f GB", (float) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.US, "%.1f MB", (float) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.US, "%.1f KB", (float) size / KB);
        } else {
            return size + " B";
        }
    }
}
