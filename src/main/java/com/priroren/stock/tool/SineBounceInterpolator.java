/*
 * Time curve that rises from 0 to 1 and then falls back to 0.
 */
package com.priroren.stock.tool;

import android.animation.TimeInterpolator;

/**
 * 基于正弦曲线的弹动插值器
 */
public class SineBounceInterpolator implements TimeInterpolator{

    public SineBounceInterpolator(){}


    @Override
    public float getInterpolation(float input) {
        float x = input * 6;
        float p = 1 / 3f;
        float f = 6;
        float result = 0;
        // x runs from 0 to 6 and the curve splits at x = 2, which is input 1/3. A half sine climbs
        // from 0 to 1, then a squared sine drops back: input 2/3 gives 0.25, and input 1 matches
        // neither branch and gives 0.
        if (x >= 0 && x < (1 - (1 - p)) * f) {
            result = (float) (Math.sin(3.1416f / (f * p) * (x - p * f / 2 - 0)) * 0.5 + 0.5);
        } else if (x >= (1 - (1 - p)) * f && x < f) {
            result = (float) Math.pow(Math.sin(3.1416f / ((1 - p) * f) * (x - (3 - p) * f / 2 - 0)) * 0.5 + 0.5, 2);
        }
        return result;
    }



}
