/*
 * Turns a list of NewsElements into list rows built from the home_list layout. Each row shows the
 * item's date, subject and subtitle, and gets one of four background images chosen by its
 * position. getCount and getView both read the list passed to the constructor, so it must be
 * non-null and hold every position the view asks for.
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

public class Adapter_home extends BaseAdapter {
    private Context mContext;
    ArrayList<NewsElements> newsItems;

    public  Adapter_home (Context context, ArrayList<NewsElements> items) {
         this.mContext=context;
        this.newsItems=items;
   }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the NewsElements at it; getItemId likewise gives
        // 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cycles the four backgrounds by position: 0 and 4 use newsitemimagebg01, 1 and 5 use
        // newsitemimagebg02, and position 6 gives 6 % 4 = 2, so newsitemimagebg03.
        int sle=position % 4;
        View listItem=LayoutInflater.from(mContext).inflate(R.layout.home_list,null);
        ViewHolder listItemView=new ViewHolder();
        listItemView.txt1=(TextView)listItem.findViewById(R.id.txt1);
        listItemView.txt1.setText(newsItems.get(position).getNDate());
        listItemView.txt2=(TextView)listItem.findViewById(R.id.txt2);
        listItemView.txt2.setText( newsItems.get(position).getSubject());
        listItemView.txt3=(TextView)listItem.findViewById(R.id.txt3);
        listItemView.txt3.setText( newsItems.get(position).getSubTitle());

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

    class ViewHolder {
        TextView txt1,txt2,txt3;
        ImageView img1,img2;
    }
}
