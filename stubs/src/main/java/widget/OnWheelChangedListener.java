// Stand-in for the wheel picker library's OnWheelChangedListener (no registry serves this copy).
package widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
