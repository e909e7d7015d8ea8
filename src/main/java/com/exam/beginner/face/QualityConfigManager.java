package com.exam.beginner.face;

import android.content.Context;

/**
 * Holds the face quality thresholds of the chosen level. The levels are fixed here:
 * 0 normal, 1 loose, 2 strict; any other level reads as normal.
 */
public class QualityConfigManager {
    private static final QualityConfigManager instance = new QualityConfigManager();
    private QualityConfig config;

    private QualityConfigManager() {
    }

    public static QualityConfigManager getInstance() {
        return instance;
    }

    // (blur, minIllum, maxIllum, eye, nose, mouth, contour, chin occlusion, pitch, yaw, roll)
    public void readQualityFile(Context context, int qualityType) {
        switch (qualityType) {
            case 1:
                config = new QualityConfig(0.8f, 30f, 240f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 30f, 30f, 30f);
                break;
            case 2:
                config = new QualityConfig(0.4f, 50f, 200f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 15f, 15f, 15f);
                break;
            default:
                config = new QualityConfig(0.6f, 40f, 220f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 20f, 18f, 20f);
                break;
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
