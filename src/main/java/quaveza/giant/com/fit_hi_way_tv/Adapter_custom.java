/*
 * Backs the custom-workout grid. The host passes in the rows and calls setSeclection with a
 * position. Each getView compares its own position with that stored index and paints the cell with
 * either the selected or the plain background.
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
 * Grid of the user's custom workouts, rows as GetCustomCustomDAO builds them (0 id, 1 subject,
 * 2 subtitle, ...); the cell chosen with setSeclection is drawn selected.
 */
public class Adapter_custom extends BaseAdapter {
    private Context mContext;
    ArrayList<ArrayList<String>> rows = new ArrayList<>();
    /**
     * -1 means no cell is selected, because no position is negative.
     */
    int selection = -1;

    public Adapter_custom(Context mContext, ArrayList<ArrayList<String>> rows) {
        this.mContext = mContext;
        this.rows = rows;
    }

    /**
     * Only stores the index; the new background appears once the grid redraws its cells.
     */
    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    public int getCount() {
        return rows.size();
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
        // Builds a fresh view on every call and ignores convertView, so the background is always
        // set from scratch.
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.custom_custommode_list, null);
        ViewHolder listItemView = new ViewHolder();
        listItemView.txt1 = (TextView) listItem.findViewById(R.id.txt1);
        listItemView.txt1.setText(rows.get(position).get(1));
        listItemView.txt2 = (TextView) listItem.findViewById(R.id.txt2);
        listItemView.txt2.setText(rows.get(position).get(2));
        // Both branches set a background, so a cell that was selected before cannot keep the old
        // look.
        if (position == selection) {
            listItem.setBackgroundResource(R.drawable.custom_tv_34_1);
        } else {
            listItem.setBackgroundResource(R.drawable.custom_tv_33_1);
        }
        return listItem;
    }

    class ViewHolder {
        TextView txt1, txt2;
    }
}
