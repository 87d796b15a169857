package com.priroren.stock.face;

import com.priroren.stock.R;

/**
 * The faces that can be typed: faceNames[i] is written "[name]" in the text and shown as
 * faceResIds[i].
 */
public class FaceResources {

    public static final String[] faceNames = {
            "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭", "尴尬", "发怒",
            "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐", "偷笑", "愉快", "白眼"
    };

    public static final int[] faceResIds = {
            R.drawable.face_00, R.drawable.face_01, R.drawable.face_02, R.drawable.face_03, R.drawable.face_04,
            R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08, R.drawable.face_09,
            R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13, R.drawable.face_14,
            R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18, R.drawable.face_19,
            R.drawable.face_20, R.drawable.face_21, R.drawable.face_22
    };

    /** The face image of a name, 0 for none. */
    public static int getResId(String name) {
        for (int i = 0; i < faceNames.length; i++) {
            if (faceNames[i].equals(name)) {
                return faceResIds[i];
            }
        }
        return 0;
    }
}
