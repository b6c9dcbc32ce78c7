// Stand-in for the wheel picker library's NumericWheelAdapter (no registry serves this copy): the
// numbers from minValue to maxValue, each shown with the format in an item layout.
package widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private int itemResource;
    private int itemTextResource;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setItemResource(int itemResourceId) {
        itemResource = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        itemTextResource = itemTextResourceId;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        // No range check or null-format case here: an out-of-range index still gives a number and
        // a null format throws, unlike the library, which returns null or plain digits.
        return String.format(format, minValue + index);
    }

    /** The view of item index, in the item layout. */
    public View getItem(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        ((TextView) view.findViewById(itemTextResource)).setText(getItemText(index));
        return view;
    }
}
