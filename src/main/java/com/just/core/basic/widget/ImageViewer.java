/*
 * A full-window dialog that pages through a list of images in a ViewPager, with a horizontal
 * RecyclerView of indicators beneath it when there is more than one image. The data constructor
 * first finds the views and registers itself as the pager's page listener, then builds the pager
 * and indicator adapters from the list. The current index lives in currentImageItem. Page swipes
 * update it and the indicator without moving the pager; callers of setCurrentImageItem also jump
 * the pager there. Touch handling swallows IllegalArgumentException and reports the event as
 * unhandled.
 */
package com.just.core.basic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.just.core.basic.R;
import com.just.core.basic.adapter.ImageViewerAdapter;
import com.just.core.basic.adapter.ImageViewerItemIndicatorAdapter;

import java.io.Serializable;
import java.util.List;

public class ImageViewer extends AppCompatDialog implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ImageViewerAdapter adapter;

    private RecyclerView indicatorView;
    private ImageViewerItemIndicatorAdapter indicatorAdapter;

    private int currentImageItem = 0;

    private List<ImageItem> data;

    public ImageViewer(@NonNull Context context, @StyleRes int theme, List<ImageItem> data) {
        super(context, theme);
        this.data = data;
        // initView must run before initData, because initData uses the pager and indicator views
        // that initView looks up.
        initView();
        initData();
    }

    /**
     * None of the init steps run here, so views, adapters and data stay unset.
     */
    protected ImageViewer(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ImageViewer(@NonNull Context context, List<ImageItem> data) {
        this(context, R.style.XT_ImageViewer, data);
    }

    private void initData() {
        adapter = new ImageViewerAdapter(this, data);
        viewPager.setAdapter(adapter);

        // Data must not be null, since its size is read here.
        int size = data.size();
        // For example, three images give a visible indicator with three entries and the first one
        // selected. One or zero images hide it and leave indicatorAdapter null.
        if (size > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            LinearLayoutManager hLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            indicatorView.setLayoutManager(hLinearLayoutManager);
            indicatorAdapter = new ImageViewerItemIndicatorAdapter(size);
            indicatorView.setAdapter(indicatorAdapter);
            // Still 0 at this point, because no setter can have run during construction.
            indicatorAdapter.setSelectedIdx(currentImageItem);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setContentView(R.layout.basic_image_viewer);
        makeFullWindow();

        viewPager = findViewById(R.id.basic_id_view_pager);
        indicatorView = findViewById(R.id.basic_id_indicator);
        viewPager.addOnPageChangeListener(this);
    }

    private void makeFullWindow() {
        Window window = getWindow();
        // Applied after setContentView so the dialog window fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    public int getCurrentImageItem() {
        return currentImageItem;
    }

    public void setCurrentImageItem(int currentImageItem) {
        setCurrentImageItem(currentImageItem, true);
    }

    /**
     * Pass false when the pager is already on that page, as onPageSelected does. True jumps the
     * pager without a smooth scroll.
     */
    public void setCurrentImageItem(int currentImageItem, boolean scrollToImageItem) {
        this.currentImageItem = currentImageItem;

        // Null when the viewer has at most one image, so there is no indicator to update.
        if (indicatorAdapter != null) {
            indicatorAdapter.setSelectedIdx(currentImageItem);
        }

        if (scrollToImageItem) {
            viewPager.setCurrentItem(currentImageItem, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe has already moved the pager, so only the stored index and the indicator are
        // updated.
        setCurrentImageItem(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false if the exception is swallowed, so the event counts as not handled.
        boolean value = false;
        try {
            value = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // Swallow IllegalArgumentException thrown during touch handling
        }
        return value;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // As in onTouchEvent, a swallowed exception makes the dispatch report false.
        boolean value = false;
        try {
            value = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Swallow IllegalArgumentException thrown during touch dispatch
        }
        return value;
    }

    /**
     * Holds one image's uri and an optional logo drawable, which may be null.
     */
    public static class ImageItem implements Serializable {
        private String uri;
        // A drawable cannot be serialized; the logo is not kept when the item is.
        private transient Drawable logo;

        public ImageItem(String uri, @Nullable Drawable logo) {
            this.uri = uri;
            this.logo = logo;
        }

        public Drawable getLogo() {
            return logo;
        }

        public void setLogo(Drawable logo) {
            this.logo = logo;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }


}
