/*
 * Immutable set of face-quality thresholds. The constructor takes eleven values and stores them in
 * thirteen final fields, and the getters only read them back. Left and right eye occlusion come
 * from one argument, and so do left and right contour occlusion, so the two sides never differ.
 * QualityConfigManager builds one instance per quality level.
 */
package com.exam.beginner.face;

/**
 * Face quality thresholds handed to the Baidu FaceConfig: blur and occlusions 0-1, illumination
 * 0-255, head angles in degrees.
 */
public class QualityConfig {
    private final float blur;
    private final float minIllum;
    private final float maxIllum;
    private final float leftEyeOcclusion;
    private final float rightEyeOcclusion;
    private final float noseOcclusion;
    private final float mouseOcclusion;
    private final float leftContourOcclusion;
    private final float rightContourOcclusion;
    private final float chinOcclusion;
    private final float pitch;
    private final float yaw;
    private final float roll;

    /**
     * Every parameter is a float, so swapping two still compiles. Order matters: for example, the
     * strict level passes blur 0.4, then minIllum 50 and maxIllum 200.
     */
    public QualityConfig(float blur, float minIllum, float maxIllum, float eyeOcclusion, float noseOcclusion,
                         float mouseOcclusion, float contourOcclusion, float chinOcclusion,
                         float pitch, float yaw, float roll) {
        this.blur = blur;
        this.minIllum = minIllum;
        this.maxIllum = maxIllum;
        // Both eye fields take the same value; separate per-side thresholds would need another
        // constructor parameter.
        this.leftEyeOcclusion = eyeOcclusion;
        this.rightEyeOcclusion = eyeOcclusion;
        this.noseOcclusion = noseOcclusion;
        this.mouseOcclusion = mouseOcclusion;
        this.leftContourOcclusion = contourOcclusion;
        this.rightContourOcclusion = contourOcclusion;
        this.chinOcclusion = chinOcclusion;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public float getBlur() {
        return blur;
    }

    public float getMinIllum() {
        return minIllum;
    }

    public float getMaxIllum() {
        return maxIllum;
    }

    public float getLeftEyeOcclusion() {
        return leftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return rightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return noseOcclusion;
    }

    public float getMouseOcclusion() {
        return mouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return leftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return rightContourOcclusion;
    }

    public float getChinOcclusion() {
        return chinOcclusion;
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }
}
