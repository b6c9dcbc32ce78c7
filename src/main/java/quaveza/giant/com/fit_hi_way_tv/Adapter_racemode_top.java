/*
 * Binds rows of string columns to racemode_top_list rows for a list view. Four columns are written
 * into text views, and each row gets one of four background images by position. The constructor
 * keeps the caller's list and getCount reports its size, so every row in it must carry enough
 * columns for getView.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_racemode_top extends BaseAdapter {
    ArrayList<ArrayList<String>> rows=new ArrayList<>();
    private Context mContext;

    public Adapter_racemode_top(Context mContext, ArrayList<ArrayList<String>> rows) {
        this.mContext = mContext;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return the position and 0 rather than row data, so callers index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Picks the background in cycles of four: position 9 gives 9 % 4 = 1 and so
        // newsitemimagebg02, the same image as positions 1 and 5.
        int sle=position % 4;
        View listItem= LayoutInflater.from(mContext).inflate(R.layout.racemode_top_list,null);
        ViewHolder listItemView=new ViewHolder();

        listItemView.txt1=(TextView)listItem.findViewById(R.id.txt1);
        // Column 2 goes to txt1, column 4 to txt5, column 1 to txt6 and column 6 to txt7, so a row
        // [r0..r6] shows r2, r4, r1, r6. Any row with fewer than seven entries makes get(6) throw
        // IndexOutOfBoundsException.
        listItemView.txt1.setText(rows.get(position).get(2));

        listItemView.txt2=(TextView)listItem.findViewById(R.id.txt2);
        listItemView.txt3=(TextView)listItem.findViewById(R.id.txt3);
        listItemView.txt4=(TextView)listItem.findViewById(R.id.txt4);

        listItemView.txt5=(TextView)listItem.findViewById(R.id.txt5);
        listItemView.txt5.setText(rows.get(position).get(4));

        listItemView.txt6=(TextView)listItem.findViewById(R.id.txt6);

        listItemView.txt6.setText(rows.get(position).get(1));

        listItemView.txt7=(TextView)listItem.findViewById(R.id.txt7);
        listItemView.txt7.setText(rows.get(position).get(6));

        listItemView.img1=(ImageView)listItem.findViewById(R.id.img1);
        listItemView.img2=(ImageView)listItem.findViewById(R.id.img2);

        switch (sle ) {
            case 0:
                listItemView.img1.setImageResource(R.drawable.newsitemimagebg01);
                break;
            case 1:
                listItemView.img1.setImageResource(R.drawable.newsitemimagebg02);
                break;
            case 2:
                listItemView.img1.setImageResource(R.drawable.newsitemimagebg03);
                break;
            case 3:
                listItemView.img1.setImageResource(R.drawable.newsitemimagebg04);
                break;
        }
        return listItem;
    }
    class ViewHolder{
        TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7;
        ImageView img1,img2;
    }
}
