package com.just.core.basic.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.core.basic.R;
import com.just.core.http.IMessageDialog;

/**
 * Waiting dialog with a message and an animated loading image, themed by processDialogStyle or
 * else XT_Process.
 */
public class ProcessDialog implements IMessageDialog {

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private TextView tvMessage;
    private ImageView ivLoading;

    public ProcessDialog(Context ctx) {
        int theme = AndroidUtil.getStyleResId(ctx, R.attr.processDialogStyle, R.style.XT_Process);
        builder = new AlertDialog.Builder(ctx,theme);

        // Inflated without a parent; the dialog, built once here from the builder, hosts it (a view
        // can have only one parent), so show can run again and dismiss can come before any show.
        View view = LayoutInflater.from(ctx).inflate(R.layout.basic_processdialog, null);
        //need bgd
        int bgdResId = AndroidUtil.getStyleResId(ctx, R.attr.processDialogBackground,
                R.drawable.basic_processing_dialog_bg);
        view.setBackgroundResource(bgdResId);

        tvMessage = (TextView) view.findViewById(R.id.bid_tv_message);
        ivLoading = (ImageView) view.findViewById(R.id.bid_iv_loading);
        builder.setView(view);
        dialog = builder.create();
    }

    @Override
    public void setMsg(CharSequence msg) {
        // A null or empty message keeps the text already shown.
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }
    }

    @Override
    public void show() {
        // The loading image must hold an AnimationDrawable.
        // Touching outside does not close it.
        dialog.setCanceledOnTouchOutside(false);
        AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
        drawable.start();
        dialog.show();
    }

    @Override
    public void dismiss() {
        AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
        drawable.stop();
        dialog.dismiss();
    }
}
