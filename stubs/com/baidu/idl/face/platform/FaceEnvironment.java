// Stand-in for the Baidu face platform SDK (camera face detection device): default settings.
package com.baidu.idl.face.platform;

import java.util.Arrays;
import java.util.List;

public class FaceEnvironment {
    public static final List<LivenessTypeEnum> livenessTypeDefaultList = Arrays.asList(LivenessTypeEnum.values());
}
