// Stand-in for the Baidu face SDK's FaceConfig: the detection settings the app sets, kept as plain fields.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    public float blurnessValue;
    public float brightnessValue;
    public float brightnessMaxValue;
    public float occlusionLeftEyeValue;
    public float occlusionRightEyeValue;
    public float occlusionNoseValue;
    public float occlusionMouthValue;
    public float occlusionLeftContourValue;
    public float occlusionRightContourValue;
    public float occlusionChinValue;
    public float headPitchValue;
    public float headYawValue;
    public float headRollValue;
    public int minFaceSize;
    public float notFaceValue;
    public float eyeClosedValue;
    public int cacheImageNum;
    public List<LivenessTypeEnum> livenessTypeList;
    public boolean livenessRandom;
    public boolean sound;
    public float scale;
    public int cropHeight;
    public int cropWidth;
    public float enlargeRatio;
    public int secType;
    public int timeDetectModule;
    public float faceFarRatio;
    public float faceClosedRatio;

    public void setBlurnessValue(float v) { blurnessValue = v; }
    public void setBrightnessValue(float v) { brightnessValue = v; }
    public void setBrightnessMaxValue(float v) { brightnessMaxValue = v; }
    public void setOcclusionLeftEyeValue(float v) { occlusionLeftEyeValue = v; }
    public void setOcclusionRightEyeValue(float v) { occlusionRightEyeValue = v; }
    public void setOcclusionNoseValue(float v) { occlusionNoseValue = v; }
    public void setOcclusionMouthValue(float v) { occlusionMouthValue = v; }
    public void setOcclusionLeftContourValue(float v) { occlusionLeftContourValue = v; }
    public void setOcclusionRightContourValue(float v) { occlusionRightContourValue = v; }
    public void setOcclusionChinValue(float v) { occlusionChinValue = v; }
    public void setHeadPitchValue(float v) { headPitchValue = v; }
    public void setHeadYawValue(float v) { headYawValue = v; }
    public void setHeadRollValue(float v) { headRollValue = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setNotFaceValue(float v) { notFaceValue = v; }
    public void setEyeClosedValue(float v) { eyeClosedValue = v; }
    public void setCacheImageNum(int v) { cacheImageNum = v; }
    public void setLivenessTypeList(List<LivenessTypeEnum> v) { livenessTypeList = v; }
    public void setLivenessRandom(boolean v) { livenessRandom = v; }
    public void setSound(boolean v) { sound = v; }
    public void setScale(float v) { scale = v; }
    public void setCropHeight(int v) { cropHeight = v; }
    public void setCropWidth(int v) { cropWidth = v; }
    public void setEnlargeRatio(float v) { enlargeRatio = v; }
    public void setSecType(int v) { secType = v; }
    public void setTimeDetectModule(int v) { timeDetectModule = v; }
    public void setFaceFarRatio(float v) { faceFarRatio = v; }
    public void setFaceClosedRatio(float v) { faceClosedRatio = v; }
}
