/*
 * ScrollView with a switch that turns scrolling off. While the switch is off, it neither
 * intercepts nor handles touches, so children keep every gesture.
 */
package com.quadelix.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be switched off; touches then go to the children only.
 */
public class CustomScrollView extends ScrollView {

    private boolean mEnableScrolling = true;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScrolling(boolean enableScrolling) {
        mEnableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, super is never consulted, so a drag is never taken away from a child.
        return mEnableScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled it also refuses touches aimed at itself, so the content cannot be dragged.
        return mEnableScrolling && super.onTouchEvent(ev);
    }
}
