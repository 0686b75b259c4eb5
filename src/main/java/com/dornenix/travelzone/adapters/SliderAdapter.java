/*
 * Feeds banner images to the auto image slider. Each item of mSliderItems becomes one page whose
 * image Glide loads from Common.BANNER_IMG_URL followed by the item's photo name. fitCenter scales
 * the image to fit inside the view.
 */
package com.dornenix.travelzone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornenix.travelzone.R;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.datamodels.Datamodel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {


    ArrayList<Datamodel> mSliderItems;

    public SliderAdapter(ArrayList<Datamodel> mSliderItems) {
        this.mSliderItems = mSliderItems;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        Datamodel sliderItem = mSliderItems.get(position);
        // Glide is given the item view, so the adapter needs no stored context.
        Glide.with(viewHolder.itemView).load(Common.BANNER_IMG_URL+sliderItem.getPhoto()).fitCenter().into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        // The page count is the list size, so an empty list gives a slider with no pages.
        return mSliderItems.size();
    }

    static class SliderAdapterVH extends ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.image);
            this.itemView = itemView;
        }
    }

}
