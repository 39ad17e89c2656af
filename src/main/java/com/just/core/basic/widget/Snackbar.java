package com.just.core.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.core.basic.util.AndroidUtil;

/**
 * A message bar laid over the content at its top or bottom edge; it goes when the duration is over.
 * Durations as in JSnackBar: LENGTH_SHORT (-1), LENGTH_LONG (0), LENGTH_INDEFINITE (-2, stays),
 * or else milliseconds.
 */
public class Snackbar {

    public enum DIR {
        TOP, BOTTOM
    }

    private static final int LENGTH_SHORT = -1;
    private static final int LENGTH_LONG = 0;
    private static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;
    private DIR direction = DIR.BOTTOM;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext());
        view.getMessageView().setText(text);
    }

    /**
     * The bar goes into the window's content frame (or the outermost frame above view).
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findParent(view), text, duration);
    }

    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("no FrameLayout to show the snackbar in");
        }
        return fallback;
    }

    public SnackbarLayout getView() {
        return view;
    }

    public void setDirection(DIR direction) {
        this.direction = direction;
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, direction == DIR.TOP ? Gravity.TOP : Gravity.BOTTOM);
        parent.addView(view, lp);
        if (duration != LENGTH_INDEFINITE) {
            long time = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                }
            }, time);
        }
    }

    /**
     * The bar: a dark row holding the message text.
     */
    public static class SnackbarLayout extends LinearLayout {

        private TextView messageView;

        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setBackgroundColor(0xFF323232);
            int padding = (int) AndroidUtil.dip2px(12);
            setPadding(padding, padding, padding, padding);
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            addView(messageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public TextView getMessageView() {
            return messageView;
        }
    }
}
