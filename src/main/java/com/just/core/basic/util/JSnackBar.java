/*
 * Wraps the project's Snackbar widget in a fluent builder. make creates the Snackbar and keeps its
 * message TextView, which addIcon, setTextColor and setDirection then style. Every other instance
 * method uses fields that make sets, so make must be called first. The static info, warn and error
 * helpers each build a fresh instance, take the icon from a theme attribute with a bundled
 * default, and show it at the top unless a direction is given.
 */
package com.just.core.basic.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.just.core.basic.R;
import com.just.core.basic.widget.Snackbar;

public class JSnackBar {
    /**
     * These duration values are passed unchanged to Snackbar.make.
     */
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    public static final int LENGTH_INDEFINITE = -2;

    private Snackbar snackBar;
    private Snackbar.SnackbarLayout contentView;
    private TextView msgView;

    public JSnackBar make(View view, CharSequence text, int duration) {
        // A later make replaces all three fields, so one instance holds only one snackbar at a
        // time.
        snackBar = Snackbar.make(view, text, duration);
        contentView = snackBar.getView();
        msgView = contentView.getMessageView();
        //ignore line problem
        msgView.setGravity(Gravity.CENTER_VERTICAL);
        return this;
    }

    public static void info(View view, CharSequence text, int displayDuration, Snackbar.DIR dir) {
        JSnackBar snackBar = JSnackBar.newInstance();

        Context ctx = view.getContext();
        // getStyleResId reads the attribute from the view's theme, and basic_ic_alert_info is used
        // when the theme does not set it.
        int iconResId = AndroidUtil.getStyleResId(ctx, R.attr.jSnackBarInfoIcon,
                R.drawable.basic_ic_alert_info);

        snackBar.make(view, text, displayDuration)
                .addIcon(iconResId)
                .setDirection(dir)
                .show();
    }

    public static void info(View view, CharSequence text, int displayDuration) {
        // Two-argument forms of all three helpers default to the top.
        info(view, text, displayDuration, Snackbar.DIR.TOP);
    }

    /**
     * Falls back to basic_ic_alert_warn when the theme does not set jSnackBarWarnIcon.
     */
    public static void warn(View view, CharSequence text, int displayDuration, Snackbar.DIR dir) {
        JSnackBar snackBar = JSnackBar.newInstance();

        Context ctx = view.getContext();
        int iconResId = AndroidUtil.getStyleResId(ctx, R.attr.jSnackBarWarnIcon,
                R.drawable.basic_ic_alert_warn);

        snackBar.make(view, text, displayDuration)
                .addIcon(iconResId)
                .setDirection(dir)
                .show();
    }

    public static void warn(View view, CharSequence text, int displayDuration) {
        warn(view, text, displayDuration, Snackbar.DIR.TOP);
    }

    /**
     * Falls back to basic_ic_alert_error when the theme does not set jSnackBarErrorIcon.
     */
    public static void error(View view, CharSequence text, int displayDuration, Snackbar.DIR dir) {
        JSnackBar snackBar = JSnackBar.newInstance();

        Context ctx = view.getContext();
        int iconResId = AndroidUtil.getStyleResId(ctx, R.attr.jSnackBarErrorIcon,
                R.drawable.basic_ic_alert_error);

        snackBar.make(view, text, displayDuration)
                .addIcon(iconResId)
                .setDirection(dir)
                .show();
    }

    public static void error(View view, CharSequence text, int displayDuration) {
        error(view, text, displayDuration, Snackbar.DIR.TOP);
    }

    public JSnackBar setDirection(Snackbar.DIR direction) {
        snackBar.setDirection(direction);
        return this;
    }

    /**
     * The cast requires the resource to be a bitmap drawable. Scaling to a square stretches
     * non-square sources: a 96x48 source with size 48 becomes 48x48.
     */
    public JSnackBar addIcon(int resourceId, int size) {
        Resources res = msgView.getResources();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(msgView.getContext(), resourceId);
        // Scale the icon bitmap to size x size
        Bitmap bitmap = bitmapDrawable.getBitmap();
        BitmapDrawable resizedImage = new BitmapDrawable(res,
                Bitmap.createScaledBitmap(bitmap, size, size, true));
        msgView.setCompoundDrawablesWithIntrinsicBounds(resizedImage, null, null, null);
        // A 6dp gap between the icon and the text, converted to pixels and truncated by the int
        // cast.
        msgView.setCompoundDrawablePadding((int) AndroidUtil.dip2px(6));
        return this;
    }

    public JSnackBar addIcon(int resourceId) {
        // Unlike the sized overload, this shows the drawable at its intrinsic size and accepts any
        // drawable type.
        msgView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(msgView.getContext(), resourceId), null, null, null);
        msgView.setCompoundDrawablePadding((int) AndroidUtil.dip2px(6));
        return this;
    }

    public JSnackBar setTextColor(int color) {
        msgView.setTextColor(color);
        return this;
    }

    /**
     * Private, so a snackbar is shown only through the static helpers.
     */
    private void show() {
        snackBar.show();
    }

    private static JSnackBar newInstance() {
        return new JSnackBar();
    }


}
