package io.agora.rtc.video;

/**
 * Stand-in for Agora RTC's beauty options (io.agora.rtc:full-sdk, a native SDK that no registry
 * serves for this host): the contrast and the lightening, smoothness and redness levels (0 to 1).
 */
public class BeautyOptions {
    public static final int LIGHTENING_CONTRAST_NORMAL = 1;

    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    public BeautyOptions(int contrastLevel, float lightening, float smoothness, float redness) {
        lighteningContrastLevel = contrastLevel;
        lighteningLevel = lightening;
        smoothnessLevel = smoothness;
        rednessLevel = redness;
    }
}
