/*
 * Gives the view a circular outline: a circle of diameter min(width, height), centred in the
 * measured bounds.
 */
package com.pelbenex.biometrics;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class BiometricViewOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {

        // Example: 400 by 300 gives size 300, radius 150 and rect (50, 0, 350, 300).
        final int size = Math.min(view.getMeasuredWidth(), view.getMeasuredHeight());
        float radius = size / 2.0F;

        // calculate where the x,y point for the top/left is
        int left = view.getMeasuredWidth()/2 - size/2;
        int top = view.getMeasuredHeight()/2 - size/2;

        int right = left + size;
        int bottom = top + size;


        Rect rect = new Rect(left,top,right,bottom);

        outline.setEmpty();
        outline.setRoundRect(rect, radius);
    }

}
