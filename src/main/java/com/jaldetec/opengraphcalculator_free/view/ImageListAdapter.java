/*
 * Feeds a list with rows that each show an image resource and a label. Rows are styled as a stack:
 * the first row gets a top background, the last a bottom one, and the rest a middle one.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.R;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;

public final class ImageListAdapter extends BaseAdapter{
	
	private Activity activity = null;
	private int[] images = null;
	/**
	 * Indexed in parallel with images, so it needs at least as many entries.
	 */
	private String[] labels = null;
	
	public ImageListAdapter(Activity activity, int[] images, String[] labels){
		this.activity = activity;
		this.images = images;
		this.labels = labels;
	}

	@Override
	public final int getCount() {
		// The row count comes from images alone.
		return images.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the image resource id, not a view or bitmap.
		return images[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// -1 is the ignore view type, so the list does not recycle rows and convertView is
		// normally null here.
		return -1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup){
        // Only a newly inflated row is filled; a passed-in view is returned as it is.
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.image_list_item, null);
            // set background
            if (position == 0)
                convertView.setBackgroundResource(R.drawable.list_bg_top);
            else if (position == getCount() - 1)
                convertView.setBackgroundResource(R.drawable.list_bg_bottom);
            else
                convertView.setBackgroundResource(R.drawable.list_bg_middle);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.ImageView);
            TextView textView = (TextView)convertView.findViewById(R.id.TextView);
            imageView.setBackgroundResource(images[position]);
            textView.setText(labels[position]);
            textView.setTextSize((int)(20*LayoutMetrics.labelSpacing));
        }
        return convertView;
    }




}
