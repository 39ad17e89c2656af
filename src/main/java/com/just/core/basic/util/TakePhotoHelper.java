/*
 * Starts a camera app to write a photo into a temporary file and keeps track of that file through
 * the round trip. showCameraAction checks that some app handles ACTION_IMAGE_CAPTURE, creates the
 * file and passes it as EXTRA_OUTPUT with REQUEST_CAMERA; on failure it shows an error snackbar
 * instead. The host must pass its activity results to onTakePhotoResult, save and restore the file
 * through onSaveInstanceState and onStateRestored, and read the photo via getFile.
 */
package com.just.core.basic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TakePhotoHelper {

    private static final String KEY_TEMP_FILE = "key_temp_file";
    /**
     * The host checks this code in its onActivityResult, so it must not clash with the host's
     * other request codes.
     */
    public static final int REQUEST_CAMERA = 1000;

    /**
     * A weak reference, so the helper does not keep the host alive; each get() returns null once
     * the host has been collected.
     */
    private WeakReference<Context> context;
    private File mTmpFile;

    public TakePhotoHelper(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void showCameraAction() {
        // click camera, detect if have camera device
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no installed app can take the photo, so no temp file is created.
        if (cameraIntent.resolveActivity(context.get().getPackageManager()) != null) {
            try {
                // create temp file
                mTmpFile = AndroidUtil.createTmpFile(context.get());
            } catch (IOException e) {
                e.printStackTrace();
                // an earlier photo's file is not reused as the output
                mTmpFile = null;
            }
            // The exists check also covers a file that was created but is absent by now.
            if (mTmpFile != null && mTmpFile.exists()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                Object ctx = context.get();
                // If the referenced object is neither an Activity nor a Fragment, nothing is
                // started and no error is shown.
                if (ctx instanceof Activity) {
                    ((Activity) ctx).startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else if (ctx instanceof Fragment) {
                    ((Fragment) ctx).startActivityForResult(cameraIntent, REQUEST_CAMERA);
                }
            } else {
                // Shown when the temp file could not be created.
                JSnackBar.error(getContentView(),"图片错误",JSnackBar.LENGTH_SHORT);
            }
        } else {
            // Shown when no app handles the capture intent.
            JSnackBar.error(getContentView(),"找不到相机",JSnackBar.LENGTH_SHORT);
        }
    }

    /**
     * result process
     *
     * @param requestCode request code
     * @param resultCode execute result
     * @param data
     */
    public void onTakePhotoResult(int requestCode, int resultCode, Intent data) {
        // On any result other than RESULT_OK the temp file is deleted and the field cleared, so
        // getFile then returns null; a file that cannot be deleted is tried once and kept.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {

                }
            } else {
                if (mTmpFile != null && mTmpFile.exists()) {
                    // A failed delete leaves the field set, so getFile still returns that file.
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }

        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // 保存拍照临时文件,防止拍照过程中activity结束,返回后没有temp file
        outState.putSerializable(KEY_TEMP_FILE, mTmpFile);
    }

    public void onStateRestored(@Nullable Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            // Yields null when the key was absent or null was saved, meaning no photo is pending.
            mTmpFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
        }
    }

    public File getFile() {
        return mTmpFile;
    }

    /**
     * Finds the activity's content view as the snackbar anchor; it stays null when the host is
     * gone or is neither type.
     */
    private View getContentView(){
        Object context = this.context.get();
        View contentView = null;
        if(context instanceof Activity){
            contentView = ((Activity)context).findViewById(android.R.id.content);
        }else if(context instanceof Fragment){
            // getActivity returns null for a detached fragment, which would throw here.
            contentView = ((Fragment)context).getActivity().findViewById(android.R.id.content);
        }
        return contentView;
    }
}
