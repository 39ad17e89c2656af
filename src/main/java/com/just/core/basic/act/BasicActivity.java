/*
 * Base activity that runs a fixed order of creation hooks, makes the system bars transparent
 * depending on the platform version, hands photo-taking state and results to an optional helper,
 * and shows and dismisses a waiting dialog for network tasks. onCreate calls onCustomConfig,
 * xUtils view injection, onInitLocalData, initViews and onAfterInitViews in that order, then
 * decides isImmerse. onPostCreate reads isImmerse to move the basic_id_space view below the status
 * bar. The startActivity overloads all lead to one builder and the startActivityForResult
 * overloads to another.
 */
package com.just.core.basic.act;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.just.core.basic.R;
import com.just.core.basic.util.AndroidUtil;
import com.just.core.basic.util.ImmerseHelper;
import com.just.core.basic.util.ProcessDialog;
import com.just.core.basic.util.TakePhotoHelper;
import com.just.core.http.HttpTask;
import com.just.core.http.IMessageDialog;
import com.just.core.listener.MessageCallbackListener;
import com.just.core.message.ResponseMessage;

import org.xutils.x;

public class BasicActivity extends AppCompatActivity implements MessageCallbackListener {
    /**
     * Starts as true and keeps that value when onCreate takes neither immersion branch, for
     * example below KitKat with the toolbar shown.
     */
    private boolean isImmerse = true;
    /**
     * Read once by the immersion step at the end of onCreate and by subclasses that build a
     * toolbar, so it has to be set before those points.
     */
    protected boolean isShowToolbar = true;

    /**
     * Must already be true when BasicActivity.onCustomConfig runs; otherwise takePhotoHelper stays
     * null and the state and result forwarding below does nothing.
     */
    private boolean isInitCamera = false;
    private TakePhotoHelper takePhotoHelper = null;

    /**
     * Only RIGHT_LEFT and LEFT_RIGHT pick a transition in startActivity; NONE, TOP_BOTTOM and
     * BOTTOM_TOP leave the system default.
     */
    protected enum ANIM_DIR{
        NONE,LEFT_RIGHT,RIGHT_LEFT,TOP_BOTTOM,BOTTOM_TOP
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCustomConfig(savedInstanceState);
        // Injection comes after onCustomConfig, so configuration flags are already set, and before
        // the init hooks, so injected fields are filled when those hooks run.
        x.view().inject(this);
        onInitLocalData(savedInstanceState);
        initViews(savedInstanceState);
        onAfterInitViews(savedInstanceState);
        // On API 19 to 22 the theme attribute isLightImmerse decides the path. If it is true,
        // immersion depends on the vendor check, and a failed check sets isImmerse to false with
        // the bars left unchanged.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            boolean isLightImmerse = AndroidUtil.getStyleResBooleanValue(this,R.attr.isLightImmerse);
            if (isLightImmerse){
                if ((isImmerse = isSupportLightImmerse())){
                    ImmerseHelper.setSystemBarTransparent(this,isShowToolbar);
                }
            }else {
                ImmerseHelper.setSystemBarTransparent(this,isShowToolbar);
                isImmerse = true;
            }
        }else if (!isShowToolbar){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                ImmerseHelper.setSystemBarTransparent(this);
                isImmerse = true;
            }else {
                isImmerse = false;
            }
        }
    }

    protected void onCustomConfig(Bundle savedInstanceState){
        if(isInitCamera) {
            takePhotoHelper = new TakePhotoHelper(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sets the top margin of basic_id_space to the status bar height. The cast assumes that
        // view's layout params are MarginLayoutParams.
        if (isImmerse()){
            View view = findViewById(R.id.basic_id_space);
            if(view!=null) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = ImmerseHelper.getStatusBarHeight(this);
            }
        }
    }

    public View getContentView(){
        return this.findViewById(android.R.id.content);
    }

    /**
     * 沉浸式处理（仅限于特定ROW支持）
     */
    public boolean isSupportLightImmerse(){
        // Returns true only after switching to dark status bar icons through one of the two vendor
        // helpers; on any other system nothing changes and false is returned.
        if (ImmerseHelper.isMiUISupport()){
            ImmerseHelper.setMiUIStatusBarDarkMode(this, true);
        }else if(ImmerseHelper.isFlyMe()){
            ImmerseHelper.setFlyMeStatusBarDarkIcon(this, true);
        }else{
            return false;
        }
        return true;
    }

    public void setShowToolbar(boolean showToolbar) {
        isShowToolbar = showToolbar;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Forwarded only when onCustomConfig created a helper; the same check guards saving and
        // result delivery below.
        if(takePhotoHelper!=null){
            takePhotoHelper.onStateRestored(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(takePhotoHelper!=null){
            takePhotoHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(takePhotoHelper!=null){
            takePhotoHelper.onTakePhotoResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /*-----------------------------------------NETWORK CALLBACK-------------------------------------------*/
    @Override
    public void onWaiting(HttpTask task) {
        // The dialog is read again after injection because guessInjectMessageDialog stores it on
        // the task instead of returning it.
        if(task.isShowWaitingDlg()) {
            IMessageDialog messageDialog = task.getMessageDialog();
            if (messageDialog == null) {
                guessInjectMessageDialog(task);
            }
            messageDialog = task.getMessageDialog();
            if (messageDialog != null) {
                messageDialog.setMsg(task.getWaitingMsg());
                messageDialog.show();
            }
        }
    }

    @Override
    public void onMessageResponse(HttpTask task, ResponseMessage msg) {}

    @Override
    public void onFinished(HttpTask task) {
        // Dismisses whatever dialog the task holds, whether or not onWaiting showed it.
        IMessageDialog messageDialog = task.getMessageDialog();
        if(messageDialog!=null){
            messageDialog.dismiss();
        }
    }

    @Override
    public void onUploading(HttpTask task, long total, long current) {}
    /*-----------------------------------------NETWORK CALLBACK-------------------------------------------*/

    /*-----------------------------------------DEFAULT CALLBACK-------------------------------------------*/
    protected void onInitLocalData(Bundle savedInstanceState){}
    protected void initViews(Bundle savedInstanceState){}
    protected void onAfterInitViews(Bundle savedInstanceState){}
    /*-----------------------------------------DEFAULT CALLBACK-------------------------------------------*/

    public boolean isImmerse() {
        return isImmerse;
    }

    public void setIsImmerse(boolean isImmerse) {
        this.isImmerse = isImmerse;
    }

    /*-----------------------------------------START ACTIVITY-------------------------------------------*/
    public void startActivity(Class<?> clazz){
        // Defaults to no clear-top flag and a right-to-left slide-in.
        startActivity(clazz, false, ANIM_DIR.RIGHT_LEFT);
    }

    public void startActivity(Class<?> clazz, Bundle bundle){
        startActivity(clazz, bundle, false, ANIM_DIR.RIGHT_LEFT);
    }

    public void startActivity(Class<?> clazz, Bundle bundle,ANIM_DIR animDir){
        startActivity(clazz, bundle, false, animDir);
    }

    public void startActivity(Class<?> clazz, boolean isCleanTop,ANIM_DIR animDir){
        startActivity(clazz,null,isCleanTop,animDir);
    }

    public void startActivity(Class<?> clazz, Bundle bundle, boolean isCleanTop,ANIM_DIR animDir) {
        startActivity(clazz, bundle, isCleanTop, true,animDir);
    }

    public void startActivity(Class<?> clazz, Bundle bundle, boolean isCleanTop, boolean isAnim,ANIM_DIR animDir) {
        Intent intent = new Intent(this,clazz);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        if(isCleanTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // The transition is set right after startActivity so it applies to this launch.
        if (isAnim) {
            if(animDir==ANIM_DIR.RIGHT_LEFT) {
                overridePendingTransition(R.anim.translate_right_in, R.anim.translate_no);
            }else if(animDir==ANIM_DIR.LEFT_RIGHT){
                overridePendingTransition(R.anim.translate_left_in, R.anim.translate_no);
            }
        }
    }

    public void startActivityForResult(Class<?> clazz,int requestCode){
        startActivityForResult(clazz, requestCode, null, false);
    }

    public void startActivityForResult(Class<?> clazz,int requestCode,Bundle bundle){
        startActivityForResult(clazz, requestCode, bundle, false);
    }

    public void startActivityForResult(Class<?> clazz,int requestCode,boolean isCleanTop){
        startActivityForResult(clazz, requestCode, null, isCleanTop);
    }

    public void startActivityForResult(Class<?> clazz,int requestCode,Bundle bundle,boolean isCleanTop){
        Intent intent = new Intent(this,clazz);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        if(isCleanTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivityForResult(intent, requestCode);
        // Always uses the right-in slide, unlike startActivity, where the caller can pick or
        // disable it.
        overridePendingTransition(R.anim.translate_right_in, R.anim.translate_no);
    }
    /*-----------------------------------------START ACTIVITY-------------------------------------------*/

    public TakePhotoHelper getTakePhotoHelper() {
        return takePhotoHelper;
    }

    public boolean isInitCamera() {
        return isInitCamera;
    }

    public void setInitCamera(boolean initCamera) {
        isInitCamera = initCamera;
    }

    /******************************************PRIVATE METHOD******************************************/
    private void guessInjectMessageDialog(HttpTask task){
        // A ProcessDialog is attached only when the task's listener is a Context and the task has
        // no dialog yet; the dialog is built on this activity, not on the listener.
        if(task.getMessageCallbackListener() instanceof Context
                && task.getMessageDialog()==null){
            task.setMessageDialog(new ProcessDialog(this));
        }
    }
    /******************************************PRIVATE METHOD******************************************/
}
