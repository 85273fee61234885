/*
 * Plays one-shot view animations loaded from animation resources. Each public method puts the view
 * on a hardware layer before starting and drops back to no layer when the animation ends, so the
 * extra layer lasts only as long as the animation. The two methods differ only in which resource
 * the private loaders return.
 */
package com.quadelix.app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.quadelix.app.R;

/** @noinspection ALL*/
public class AnimationUtils {

    public static void pulse(final View view){

        // Set before startAnimation so the layer exists from the first frame; the listener below
        // undoes it.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Animation anim = pulseAnimation(SparkApp.getAppContext());

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this reset the view would keep its hardware layer after the animation
                // stops.
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim);
    }

    public static void rotate(final View view){

        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Animation anim = rotateCenter(SparkApp.getAppContext());

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim);
    }

    private static Animation pulseAnimation(Context context){
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.pulse);
    }

    private static Animation rotateCenter(Context context){
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.rotate_center);
    }
}
