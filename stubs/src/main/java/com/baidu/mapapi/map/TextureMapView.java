// Stand-in for the Baidu Maps SDK's TextureMapView: a view that shows its BaiduMap and turns a
// long press or a tap at a point of the view into the map's long-click or click at that place.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControls = true;
    private float lastX = -1, lastY = -1;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setLongClickable(true);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only stored here; the SDK shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /**
     * Empty here, where the SDK resumes drawing the map; onPause likewise does nothing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick(float x, float y) {
        map.longClickAt(x, y);
        return true;
    }

    @Override
    public boolean performLongClick() {
        if (lastX < 0) {
            map.longClickAt(getWidth() / 2f, getHeight() / 2f);
        } else {
            map.longClickAt(lastX, lastY);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return map.clickAt(lastX < 0 ? getWidth() / 2f : lastX, lastY < 0 ? getHeight() / 2f : lastY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas, getWidth(), getHeight());
    }
}
