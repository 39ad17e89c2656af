// Stand-in for the unserved library com.shinelw.library (ColorArcProgressBar), written from its caller
// com.just.ble.ui.activity.DashActivity.
package com.shinelw.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An arc of 270 degrees: grey track, coloured part for value/100 of it, and the value in the middle. */
public class ColorArcProgressBar extends View {
    /**
     * The maximum is fixed at 100 in this stub, while the library lets callers set it.
     */
    private static final float MAX_VALUES = 100;
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float currentValues;
    private float mShownValues;
    private ValueAnimator mAnimator;

    /**
     * Stroke width, text size and colours are fixed here and attrs is only passed on. The library
     * takes these settings, and its maximum value, from XML attributes.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(10 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(32 * density);
        mTextPaint.setColor(Color.DKGRAY);
    }

    /** Sets the value (0..100) and animates the arc to it. */
    public void setCurrentValues(float values) {
        currentValues = clamp(values);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mShownValues, currentValues);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShownValues = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** Sets the value (0..100) and draws it at once. */
    public void setCurrentValuesNoAnim(float values) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        currentValues = clamp(values);
        mShownValues = currentValues;
        invalidate();
    }

    /** The value last set (the arc reaches it when its animation ends). */
    public float getCurrentValues() {
        return currentValues;
    }

    private static float clamp(float values) {
        return Math.max(0, Math.min(MAX_VALUES, values));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        mBounds.set(inset, inset, size - inset, size - inset);
        mBounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        mArcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mBounds, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        // This stub paints the value arc in one solid colour, where the library paints it with a
        // gradient.
        mArcPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawArc(mBounds, START_ANGLE, SWEEP_ANGLE * mShownValues / MAX_VALUES, false, mArcPaint);
        canvas.drawText(String.valueOf(Math.round(mShownValues)), getWidth() / 2f,
                getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
