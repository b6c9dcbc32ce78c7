// Stand-in for the wheel picker library's WheelView (no registry serves this copy): shows the
// current item of its adapter; a tap on the upper half goes one item back, on the lower half one
// item on. Each change of the current item is told to the changing listeners.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import widget.adapters.NumericWheelAdapter;

public class WheelView extends FrameLayout {
    private NumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        adapter = viewAdapter;
        showItem();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showItem();
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In this stub a tap steps the current item by one; the wheel library's WheelView changes
        // it by dragging and flinging, and a tap there only tells its clicking listeners.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
        }
        return true;
    }

    private void showItem() {
        removeAllViews();
        if (adapter != null && currentItem < adapter.getItemsCount()) {
            addView(adapter.getItem(currentItem, this));
        }
    }
}
