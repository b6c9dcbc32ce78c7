/*
 * Feeds a list view from a list of string rows, inflating the mapmode_defaultroutes_list layout
 * for each row and copying three of the row's columns into its text views. The constructor keeps
 * the caller's list itself, and getCount reports its size.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_default extends BaseAdapter {
    private Context mContext;
    ArrayList<ArrayList<String>> rows=new ArrayList<>();

    public Adapter_default(Context mContext, ArrayList<ArrayList<String>> rows) {
        this.mContext = mContext;
        this.rows = rows;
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
    public View getView( int position,  View convertView, ViewGroup parent) {
        View listItem= LayoutInflater.from(mContext).inflate(R.layout.mapmode_defaultroutes_list,null);
        ViewHolder listItemView=new ViewHolder();

        listItemView.txt1=(TextView)listItem.findViewById(R.id.txt1);
        // Columns are shown out of order: column 1 goes to txt1, column 3 to txt2 and column 2 to
        // txt3, so a row [a, b, c, d] shows b, d, c. Each row needs at least four entries or get
        // throws IndexOutOfBoundsException.
        listItemView.txt1.setText(rows.get(position).get(1));

        listItemView.txt2=(TextView)listItem.findViewById(R.id.txt2);
        listItemView.txt2.setText(rows.get(position).get(3));

        listItemView.txt3=(TextView)listItem.findViewById(R.id.txt3);
        listItemView.txt3.setText(rows.get(position).get(2));
        listItemView.li1=(LinearLayout) listItem.findViewById(R.id.li1);

        return listItem;
    }
    class ViewHolder{
        LinearLayout li1;
        TextView txt1,txt2,txt3;
    }
}
