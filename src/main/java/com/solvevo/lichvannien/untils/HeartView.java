/*
 * Image view that pulses by scaling itself. setDurationBasedOnBPM sets the beat length, and start
 * builds a new endless scale animation from it. A changed rate therefore takes effect only at the
 * next start.
 */
package com.solvevo.lichvannien.untils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that beats: it grows and shrinks once per beat at the given beats per minute.
 */
public class HeartView extends AppCompatImageView {
    /**
     * Length of one beat in ms; 1000 means 60 beats per minute until a rate is set.
     */
    private long duration = 1000;
    private ObjectAnimator animator;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDurationBasedOnBPM(int bpm) {
        if (bpm > 0) {
            // For example, 75 bpm gives 60000 / 75 = 800 ms per beat; zero or negative bpm is
            // ignored, which avoids dividing by zero.
            duration = 60000L / bpm;
        }
    }

    public void start() {
        // Any running animator is cancelled first, so repeated start calls do not stack two
        // animations on the view.
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f));
        // Half a beat out, half a beat back.
        animator.setDuration(duration / 2);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }
}
