/*
 * Feeds a list one inflated target_list row per entry of the caller's rows list, which it keeps by
 * reference rather than copying.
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
 * Shows the official targets; each row is fnid, fnName, fnValue, offical_fit, and shows the name
 * and the value.
 */
public class Adapter_Target extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor's list; the initial empty list is never read.
     */
    ArrayList<ArrayList<String>> rows=new ArrayList<>();

    public Adapter_Target(Context mContext, ArrayList<ArrayList<String>> rows) {
        this.mContext = mContext;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row, so callers index rows directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView( int position,  View convertView, ViewGroup parent) {
        // Inflates a new view with no parent on each call and ignores convertView, so no view is
        // reused while scrolling.
        View listItem= LayoutInflater.from(mContext).inflate(R.layout.target_list,null);
        ((TextView)listItem.findViewById(R.id.txt1)).setText(rows.get(position).get(1));
        ((TextView)listItem.findViewById(R.id.txt2)).setText(rows.get(position).get(2));
        return listItem;
    }
}
