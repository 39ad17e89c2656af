/*
 * Shows count indicator views in a RecyclerView, with the one at selectedIdx in the selected state
 * and all others unselected. setSelectedIdx stores the new index and rebinds every item, so the
 * old and the new indicator both update.
 */
package com.just.core.basic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.just.core.basic.R;

public class ImageViewerItemIndicatorAdapter extends RecyclerView.Adapter<ImageViewerItemIndicatorAdapter.IndicatorHolder> {

    private int selectedIdx = 0;
    /**
     * Fixed at construction; nothing here changes it later.
     */
    private int count;

    public ImageViewerItemIndicatorAdapter(int count) {
        this.count = count;
    }

    @Override
    public IndicatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_item_image_viewer_indicator, parent, false);
        return new IndicatorHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IndicatorHolder holder, int position) {

        // Both branches set the flag because holders are recycled, and a reused holder would
        // otherwise keep its old selected state.
        if (position == selectedIdx) {
            holder.indicator.setSelected(true);
        } else {
            holder.indicator.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public int getSelectedIdx() {
        return selectedIdx;
    }

    /**
     * The index is not range-checked, so a value outside 0 to count-1 leaves no indicator
     * selected.
     */
    public void setSelectedIdx(int selectedIdx) {
        this.selectedIdx = selectedIdx;
        notifyDataSetChanged();
    }

    class IndicatorHolder extends RecyclerView.ViewHolder {

        ImageView indicator;

        public IndicatorHolder(View itemView) {
            super(itemView);
            indicator = (ImageView) itemView.findViewById(R.id.basic_id_indicator_view);
        }

    }
}
