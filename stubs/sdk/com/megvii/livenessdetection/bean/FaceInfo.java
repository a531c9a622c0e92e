/*
 * Stand-in for the Megvii (Face++) liveness-detection SDK's FaceInfo bean, which is not
 * served: only the two quality values the app's FaceUtils reads and writes. No face detection
 * is rebuilt; nothing in this build produces a FaceInfo.
 */
package com.megvii.livenessdetection.bean;

public class FaceInfo {

    /** Quality of the face in the current frame. */
    public float faceQuality;
    /** Quality smoothed over recent frames (FaceUtils.updateSmoothQuality). */
    public float smoothQuality;
}
