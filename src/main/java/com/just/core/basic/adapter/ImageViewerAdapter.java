/*
 * Pages through a list of images inside a dialog, one page per item, each holding a zoomable
 * PhotoView and a progress bar. instantiateItem inflates a page and starts xUtils loading the
 * item's URI into it, showing the item's logo while it loads and if it fails. The load callbacks
 * show and hide the progress bar. Tapping a photo dismisses the owning dialog. Each page's key is
 * the page view itself, so isViewFromObject compares by identity and destroyItem removes that
 * view.
 */
package com.just.core.basic.adapter;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.just.core.basic.R;
import com.just.core.basic.widget.ImageViewer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerAdapter extends PagerAdapter {

    private List<ImageViewer.ImageItem> data = new ArrayList<>();
    private ImageOptions options = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .build();

    private Dialog parent;

    /**
     * The list is kept by reference, and getCount reads its size on every call, so a caller that
     * changes the list must call notifyDataSetChanged.
     */
    public ImageViewerAdapter(Dialog parent, List<ImageViewer.ImageItem> data) {
        this.data = data;
        this.parent = parent;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key object, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating against the container gives the page the container's layout params, while
        // attachToRoot false leaves adding the view to the explicit addView below.
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.basic_item_image, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.basic_id_pv_image);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.basic_id_pb_loading);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap on any page closes the whole viewer dialog, not just the current page.
                parent.dismiss();
            }
        });

        Drawable logo = data.get(position).getLogo();
        // These options are built per page because the loading and failure drawable comes from
        // each item. The memory cache lets a page that destroyItem removed show its image again
        // quickly when it is rebuilt.
        ImageOptions options = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setLoadingDrawable(logo)
                .setFailureDrawable(logo)
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .build();

        // The bar is shown on waiting and start, and hidden on success, error, cancel and finish,
        // so it is hidden whichever way the load ends.
        x.image().bind(photoView, data.get(position).getUri(), options, new Callback.ProgressCallback<Drawable>() {
            @Override
            public void onWaiting() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(Drawable result) {

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The adapter must add the page to the container itself before returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Timber.d("destroyItem....");
        // object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }
}
