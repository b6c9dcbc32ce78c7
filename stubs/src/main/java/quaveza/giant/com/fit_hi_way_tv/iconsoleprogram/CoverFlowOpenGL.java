// Stand-in for the OpenGL cover flow view (an outside library no registry serves): draws the tile
// on top in the middle with its two neighbours smaller beside it. setSelection brings a tile to the
// top and tells the listener; a tap on the middle third reports the top tile as clicked, a tap on
// the left or right third the neighbour there.
package quaveza.giant.com.fit_hi_way_tv.iconsoleprogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CoverFlowOpenGL extends View {
    public interface CoverFlowListener {
        int getCount(CoverFlowOpenGL view);

        Bitmap getImage(CoverFlowOpenGL view, int position);

        void tileOnTop(CoverFlowOpenGL view, int position);

        void topTileClicked(CoverFlowOpenGL view, int position);
    }

    private CoverFlowListener listener;
    private int selection;

    public CoverFlowOpenGL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverFlowListener(CoverFlowListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
        if (listener != null)
            listener.tileOnTop(this, position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (listener == null)
            return;
        int w = getWidth() / 3, h = getHeight();
        for (int i = -1; i <= 1; i++) {
            int position = selection + i;
            if (position < 0 || position >= listener.getCount(this))
                continue;
            Bitmap image = listener.getImage(this, position);
            if (image == null)
                continue;
            int inset = i == 0 ? 0 : h / 6;
            canvas.drawBitmap(image, null, new Rect(w * (i + 1) + inset, inset, w * (i + 2) - inset, h - inset), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            int position = selection + (int) (event.getX() * 3 / Math.max(getWidth(), 1)) - 1;
            if (position >= 0 && position < listener.getCount(this))
                listener.topTileClicked(this, position);
        }
        return true;
    }
}
