// Stand-in for the Baidu face SDK's FaceStatusNewEnum: the detection results the app checks.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
