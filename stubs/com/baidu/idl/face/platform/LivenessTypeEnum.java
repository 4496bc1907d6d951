// Stand-in for the Baidu face platform SDK (camera face detection device): liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye("眨眨眼"),
    Mouth("张张嘴"),
    HeadUp("缓慢抬头"),
    HeadDown("缓慢低头"),
    HeadLeft("向左缓慢转头"),
    HeadRight("向右缓慢转头"),
    HeadLeftOrRight("摇摇头");

    public final String tip;

    LivenessTypeEnum(String tip) {
        this.tip = tip;
    }
}
