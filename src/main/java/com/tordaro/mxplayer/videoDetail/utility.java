package com.tordaro.mxplayer.videoDetail;

import com.tordaro.mxplayer.StaticDetail.CommonUtils;

import java.util.Locale;

/**
 * Time and size text for the video rows.
 */
public class utility {

    public static String toFormattedTime(int ms) {
        return CommonUtils.generateTime(ms);
    }

    /**
     * Bytes in binary (1024, "KiB") or decimal (1000, "kB") units: 1536 gives "1.5 KiB".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
