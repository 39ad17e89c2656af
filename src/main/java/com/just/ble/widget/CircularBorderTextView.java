/*
 * Draws a circular outline around a text view, stroked in the current text colour. The box is a
 * square whose side is the larger measured dimension, with the padding taken off each edge.
 */
package com.just.ble.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.just.core.basic.util.AndroidUtil;

public class CircularBorderTextView extends TextView{

    private Paint mPaint;
    private int space = (int) AndroidUtil.dip2px(8.0F);

    public CircularBorderTextView(Context context) {
        this(context,null);
    }

    public CircularBorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircularBorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF();
        // The colour is copied from the text paint on every draw, so the ring follows later text
        // colour changes.
        mPaint.setColor(getPaint().getColor());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // Both edges use the larger side: a measured 120x80 view gives 120 for the right and
        // bottom edges, before padding is subtracted.
        int measureSize = getMeasuredWidth()>getMeasuredHeight()?getMeasuredWidth():getMeasuredHeight();
        rectF.set(getPaddingLeft(), getPaddingTop(), measureSize - getPaddingRight(), measureSize - getPaddingBottom());
        canvas.drawArc(rectF, 0, 360, false, mPaint);
    }

}
