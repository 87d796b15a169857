// Stand-in for MPAndroidChart's Easing (a chart renderer; not served by any registry): the easing
// names the code passes to an animation.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
