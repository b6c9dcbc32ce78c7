/*
 * Adapts the caller's list of favourite rows to a list view. Rows are read only at draw time, so
 * every row must hold at least three columns when the list draws.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the web favourites of the media panel; each row is [urid, ur_name, ur_url] and the row
 * shows the name with the address under it.
 */
public class Adapter_media_favorite extends BaseAdapter {
    private Context mContext;
    ArrayList<ArrayList<String>> rows = new ArrayList<>();

    public Adapter_media_favorite(Context mContext, ArrayList<ArrayList<String>> rows) {
        this.mContext = mContext;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row; callers read rows directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated anew with no parent on every call, ignoring convertView.
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.media_favorite_list, null);
        ViewHolder listItemView = new ViewHolder();
        listItemView.txt1 = (TextView) listItem.findViewById(R.id.txt1);
        // Column 0, the id, is not shown. A row with fewer than three entries throws
        // IndexOutOfBoundsException here or on the next text.
        listItemView.txt1.setText(rows.get(position).get(1));
        listItemView.txt2 = (TextView) listItem.findViewById(R.id.txt2);
        listItemView.txt2.setText(rows.get(position).get(2));
        return listItem;
    }

    class ViewHolder {
        TextView txt1, txt2;
    }
}
