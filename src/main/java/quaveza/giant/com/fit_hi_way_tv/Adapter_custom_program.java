/*
 * Supplies square image cells for a grid from an array of drawable ids, one cell per entry.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of program profile pictures for the custom workout; an entry of 0 shows an empty cell.
 */
public class Adapter_custom_program extends BaseAdapter {
    private Context mContext;
    int[] images;

    public Adapter_custom_program(Context mContext, int[] images) {
        this.mContext = mContext;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        // Converts 60 dp to pixels: at density 2.0 each cell is 120 by 120 px.
        int size = (int) (60 * mContext.getResources().getDisplayMetrics().density);
        // Uses AbsListView params because the image is a direct child of the grid.
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // FIT_XY stretches every picture to fill the square and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
