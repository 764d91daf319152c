// Stand-in for the CSJ (Pangle) ad SDK: no ads are served; every load reports an error.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }

    /**
     * The scene passed when a reward video is shown.
     */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
