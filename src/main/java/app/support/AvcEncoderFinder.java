/*
 * Scans all codecs for an AVC encoder, logging each candidate and stopping at the first one that
 * passes the name filters.
 */
package app.support;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

public final class AvcEncoderFinder {
    // Returns the first AVC encoder that is neither a Google software codec, a secure codec nor a ".sw." codec, or null.
    public static MediaCodecInfo findAvcEncoder() {
        // Argument 1 is MediaCodecList.ALL_CODECS, so codecs outside the regular set are scanned
        // as well.
        MediaCodecList codeclist = new MediaCodecList(1);
        MediaCodecInfo mediaCodecInfo = null;
        for (MediaCodecInfo codecInfo : codeclist.getCodecInfos()) {
            if (codecInfo.isEncoder()) {
                for (String str : codecInfo.getSupportedTypes()) {
                    if (str.equalsIgnoreCase("video/avc")) {
                        // Logged at error level for every AVC encoder found, including ones
                        // rejected below.
                        Log.e("MediaCoreUtils", "Codec name: " + codecInfo.getName() + ", mime: video/avc");
                        if (!codecInfo.getName().startsWith("OMX.google") && !codecInfo.getName().endsWith(".secure") && !codecInfo.getName().contains(".sw.") && str.equalsIgnoreCase("video/avc")) {
                            mediaCodecInfo = codecInfo;
                            // This breaks only the type loop; the check after it ends the codec
                            // loop too.
                            break;
                        }
                    }
                }
                if (mediaCodecInfo != null) {
                    break;
                }
            }
        }
        return mediaCodecInfo;
    }
}
