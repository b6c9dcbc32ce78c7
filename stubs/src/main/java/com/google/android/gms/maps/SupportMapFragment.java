// Stand-in for Google Maps' SupportMapFragment (Google Play services maps SDK, not on Maven
// Central): a support fragment whose view draws its GoogleMap stand-in; getMapAsync hands the
// map to the callback on the main thread, as the real one does.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.resources = inflater.getContext().getResources();
        map.view = new MapView(inflater.getContext());
        return map.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.view = null;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // Posted at once, without waiting for onCreateView, unlike the real fragment, which calls
        // back only when its map is ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private class MapView extends View {
        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas, getWidth(), getHeight());
        }
    }
}
