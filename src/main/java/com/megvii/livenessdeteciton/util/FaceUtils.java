/*
 * Static helpers hash bytes to uppercase hex, collect device build fields into JSON, read a whole
 * file into memory, load a native library by path and format a Rect as text; each reports failure
 * by returning null or false instead of throwing. Instances keep separate state: a five-slot ring
 * of recent face qualities. reset clears the ring and switches smoothing on or off, and
 * updateSmoothQuality fills one slot per frame and reads the ring to set the smoothed quality on
 * the FaceInfo it is given.
 */
package com.megvii.livenessdeteciton.util;

import android.graphics.Rect;
import android.os.Build;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceUtils {
    /**
     * The "SHA" algorithm name gives a 20-byte SHA-1 digest, so the result is 40 uppercase hex
     * characters; null comes back only when no provider supplies the algorithm.
     */
    public static String sha1Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns a negative byte into 0..255; single-digit values get a
                // leading zero, e.g. 0x0A gives "a", is written "0a", and becomes "0A" after
                // uppercasing.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 2) {
                    builder.append(hex);
                } else {
                    builder.append("0").append(hex);
                }
            }
            return builder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only if a put throws JSONException; the SDK level goes in as a number, the
     * other fields as strings.
     */
    public static JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("version", Build.VERSION.SDK_INT);
            info.put("release", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("arch", Build.CPU_ABI);
            info.put("fingerprint", Build.FINGERPRINT);
            return info;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Swallows close failures so the finally block in readFileBytes cannot replace its result with
     * an exception.
     */
    private static void closeQuietly(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
            return;
        } catch (IOException e) {
        }
    }

    /**
     * Reads the file in 1024-byte chunks into memory; an empty file gives an empty array, and a
     * missing file or read error gives null. The input stream is closed in finally on every path.
     */
    public static byte[] readFileBytes(String path) {
        InputStream input = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            input = new FileInputStream(path);
            while (true) {
                int i = input.read(buffer);
                if (i == -1) {
                    break;
                }
                output.write(buffer, 0, i);
            }
            output.close();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(input);
        }
        return output.toByteArray();
    }

    /**
     * System.load needs a full path to the library file; a null path returns false at once, and a
     * link failure is logged and also returns false instead of throwing.
     */
    public static boolean loadLibrary(String path) {
        if (path == null) {
            return false;
        }
        try {
            System.load(path);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger.error("load dynamic library failed, please check library path");
            return false;
        }
    }

    public static String rectToString(Rect rect) {
        return "241 " + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    /**
     * Ring of the last five qualities, written at slot windowIndex % 5.
     */
    private float[] qualityWindow = new float[5];
    private int windowIndex = 0;
    private boolean smoothingEnabled = false;
    /**
     * Zeroing the slots means the first four frames after a reset still see a zero slot, so their
     * smoothed quality is 0.
     */
    public synchronized void reset(boolean enable)
    {
        this.smoothingEnabled = enable;
        for (int i = 0; i < 5; i++)
        {
            this.qualityWindow[i] = 0.0F;
        }
        this.windowIndex = 0;
    }
    // Smoothed quality is the lowest of the last five recorded qualities; a frame without a face counts as 0.
    public void updateSmoothQuality(FaceInfo faceInfo)
    {
        if (faceInfo == null)
        {
            if (this.smoothingEnabled)
            {
                int index = this.windowIndex;
                this.windowIndex = (index + 1);
                this.qualityWindow[(index % 5)] = 0.0F;
            }
            return;
        }
        if (this.smoothingEnabled)
        {
            int index = this.windowIndex;
            this.windowIndex = (index + 1);
            // Example: after reset(true), qualities 60, 70, 80, 90 leave one zero slot and give 0;
            // a fifth frame of 75 fills the ring to 60, 70, 80, 90, 75 and gives 60.
            this.qualityWindow[(index % 5)] = faceInfo.faceQuality;
            int size = this.qualityWindow.length;
            // Starting at 100 caps the result at 100 even if every slot holds more.
            float minQuality = 100.0F;
            for (int k = 0; k < size; k++)
            {
                float quality = this.qualityWindow[k];
                if (quality < minQuality) {
                    minQuality = quality;
                }
            }
            faceInfo.smoothQuality = minQuality;
            return;
        }
        // With smoothing off the raw quality passes through and the window is left untouched.
        faceInfo.smoothQuality = faceInfo.faceQuality;
    }
}
