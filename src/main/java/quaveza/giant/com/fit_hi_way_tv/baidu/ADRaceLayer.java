/*
 * Shows up to five race members from relay broadcasts and starts the race for the route screens. A
 * screen builds it after its layout exists and calls startRace. When the saved "gomap" flag is
 * "5", the room's route becomes markers and a ten-second countdown runs; then this receiver is
 * registered and the hidden start view is clicked. Each MY_MESSAGE broadcast lists the members in
 * order: onReceive updates each slot's bar, name and thumb, and gameupdateRunnerLocation moves its
 * marker and trail along path(). Finishers get places in ordername, which keepPlace saves for this
 * rider.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The race layer of the Baidu race screens: the room's members from the relay's answers, which
 * GamepadSocketServer broadcasts under MY_MESSAGE, on five progress bars and as markers with their
 * tracks along the screen's route, and each member's place at the finish. The route screens' race
 * subclasses also start through it: the room's route as their markers, then the countdown.
 */
abstract class ADRaceLayer extends BroadcastReceiver {
    /**
     * Copied from GamepadSocketServer once, when the layer is built; registration and onReceive
     * both match on this copy.
     */
    String MY_MESSAGE = GamepadSocketServer.MY_MESSAGE;
    final Activity mContext;
    /**
     * The app's shared "Fit_HI_WAY" preferences. gomap, resultNEWRE, mpsid, id, zpuSNO and view_km
     * are all read or written through them.
     */
    final SharedPreferences settings;
    final BaiduMap mMap;
    /**
     * Carries only the countdown's steps, so stop can cancel them all with one call.
     */
    final Handler handler5c = new Handler();
    /**
     * Slots and views are not paired by number. Slot 0 uses SeekBar05 and TextView05, slot 1
     * SeekBar03 and TextView04, slot 2 SeekBar02 and TextView02, slot 3 SeekBar01 and TextView01,
     * and slot 4 SeekBar04 and TextView03.
     */
    SeekBar SeekBar01, SeekBar02, SeekBar03, SeekBar04, SeekBar05;
    TextView TextView01, TextView02, TextView03, TextView04, TextView05;
    /** Each finished member's place by the member id (field 5 of the relay's entry). */
    Map<String, String> ordername = new HashMap<String, String>();
    /**
     * This holds one end flag per slot, five slots in all, and all start as false.
     */
    boolean[] isEndflagarray = {false, false, false, false, false};

    /**
     * These arrays hold five route slots that share an index, so slot i uses gmnewMarker[i],
     * plo[i], polyline[i], icon rdarrays[i] and mLastUpdateDistance1[i].
     */
    Marker gmnewMarker[] = new Marker[5];
    PolylineOptions plo[] = new PolylineOptions[5];
    Polyline polyline[] = new Polyline[5];
    /**
     * Marker icons by slot, so each slot's marker keeps the same look across updates.
     */
    int rdarrays[] = {R.drawable.gym_center_plan_route_icon_grb01,
            R.drawable.gym_center_plan_route_icon_grb02,
            R.drawable.gym_center_plan_route_icon_grb03,
            R.drawable.gym_center_plan_route_icon_grb04,
            R.drawable.gym_center_plan_route_icon_grb05};


    double mLastUpdateDistance1[] = {0.0, 0.0,0.0, 0.0,0.0};

    /** The room's route, its id and name, as addRouteMarkers reads them. */
    String mpsid = "", mpsSubject = "";

    ADRaceLayer(Activity activity, BaiduMap map) {
        mContext = activity;
        mMap = map;
        settings = activity.getSharedPreferences("Fit_HI_WAY", 0);
        // The views are looked up here, so the activity's content view must already be set; the
        // race screens build the layer after super.onCreate for that reason.
        SeekBar05 = (SeekBar) activity.findViewById(R.id.SeekBar05);
        SeekBar03 = (SeekBar) activity.findViewById(R.id.SeekBar03);
        SeekBar02 = (SeekBar) activity.findViewById(R.id.SeekBar02);
        SeekBar01 = (SeekBar) activity.findViewById(R.id.SeekBar01);
        SeekBar04 = (SeekBar) activity.findViewById(R.id.SeekBar04);
        TextView05 = (TextView) activity.findViewById(R.id.TextView05);
        TextView04 = (TextView) activity.findViewById(R.id.TextView04);
        TextView02 = (TextView) activity.findViewById(R.id.TextView02);
        TextView01 = (TextView) activity.findViewById(R.id.TextView01);
        TextView03 = (TextView) activity.findViewById(R.id.TextView03);
    }

    /** The screen's route, the points the members are placed on. */
    abstract List<LatLng> path();

    /** The route's length in km. */
    abstract float targetDistance();

    /**
     * Lets writeOnDrawable reach resources, since a receiver has none of its own.
     */
    Resources getResources() {
        return mContext.getResources();
    }

    /**
     * The room's route, the path answer that the room keeps under "resultNEWRE" (its start, its end,
     * then the points between), as the screen's start, end and pass-by markers after its runner;
     * the route's id (the room's "mpsid") and name are kept for the race's result.
     */
    void addRouteMarkers(List<Overlay> kMarkers) {
        try {
            // Only the first route in the saved array is used. A missing or empty "resultNEWRE"
            // makes this throw, so no marker is added and mpsid keeps its old value. An error
            // partway through the points keeps the markers already added.
            JSONObject route = new JSONArray(settings.getString("resultNEWRE", "")).getJSONObject(0);
            mpsid = settings.getString("mpsid", "");
            // The id comes from its own preference, while the name comes from the route object.
            mpsSubject = route.getString("mpsSubject");
            // MapInfo is itself a JSON string inside the route object, so it is parsed a second
            // time.
            JSONArray jsonArray = new JSONArray(route.getString("MapInfo"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The icon is chosen by position: 0 gets the start icon, 1 the end icon, and
                // anything later the pass-by icon.
                int icon = i == 0 ? R.drawable.icon_st : i == 1 ? R.drawable.icon_en : R.drawable.gym_center_plan_route_icon_path_point;
                kMarkers.add(mMap.addOverlay(new MarkerOptions()
                        .position(new LatLng(jsonObject.getDouble("mpssLatitude"), jsonObject.getDouble("mpssLongitude")))
                        .anchor(0.263f, 0.758f).draggable(false).icon(BitmapDescriptorFactory.fromResource(icon))));
            }
        } catch (JSONException e) {
        }
        // Cleared whether or not parsing worked, so a saved route is turned into markers only
        // once.
        settings.edit().putString("resultNEWRE", "").commit();
    }

    /**
     * A race, which the room starts with "gomap" at "5": the room's route as the screen's markers,
     * the screen's start and back hidden, and after the countdown its start (bar_imgq1). False for
     * a plain route ride.
     */
    boolean startRace(List<Overlay> kMarkers) {
        // Any value other than "5", including the default "0" when unset, means a plain ride and
        // leaves everything untouched.
        if (!settings.getString("gomap", "0").equals("5")) {
            return false;
        }
        // Reset before anything else, so reopening the screen does not start the race a second
        // time.
        settings.edit().putString("gomap", "0").commit();
        addRouteMarkers(kMarkers);
        final View start = mContext.findViewById(R.id.bar_imgq1);
        // The start view is hidden so the rider cannot start early; the countdown clicks it in
        // code instead.
        start.setVisibility(View.GONE);
        mContext.findViewById(R.id.bar_imgq2).setVisibility(View.INVISIBLE);
        countdown(new Runnable() {
            @Override
            public void run() {
                start.performClick();
            }
        });
        return true;
    }

    /**
     * Counts down from 10 on textView253; at zero shows the members' bars, takes the relay's
     * answers and runs start.
     */
    void countdown(final Runnable start) {
        final TextView textView253 = (TextView) mContext.findViewById(R.id.textView253);
        textView253.setVisibility(View.VISIBLE);
        handler5c.post(new Runnable() {
            // Counts are shown from 10 down to 0, a second apart. The run that shows 0 ends the
            // countdown at once, about ten seconds after the first post.
            int counttt = 10;

            @Override
            public void run() {
                textView253.setText("" + counttt);
                if (counttt > 0) {
                    counttt--;
                    handler5c.postDelayed(this, 1000);
                    return;
                }
                // No receiver is registered before this point, so relay broadcasts sent during the
                // countdown are not seen.
                textView253.setVisibility(View.GONE);
                mContext.findViewById(R.id.progressrl01).setVisibility(View.VISIBLE);
                IntentFilter filter_dynamic = new IntentFilter();
                filter_dynamic.addAction(MY_MESSAGE);
                mContext.registerReceiver(ADRaceLayer.this, filter_dynamic);
                // The start click comes after registration, so updates sent as soon as the ride
                // begins are caught.
                start.run();
            }
        });
    }

    /** Keeps this rider's place for the race's result once the relay's answers have placed it at the finish. */
    void keepPlace() {
        // Called on each screen update. ordername is keyed by member id, so this finds the rider's
        // place only after the relay has reported them at the finish, and the value is saved again
        // on every later call.
        String place = ordername.get(settings.getString("id", ""));
        if (place != null) {
            settings.edit().putString("zpuSNO", place).commit();
        }
    }

    /** Ends the countdown and the relay's answers when the screen closes. */
    void stop() {
        // Cancels a countdown that is still running, so the start click never fires on a closed
        // screen.
        handler5c.removeCallbacksAndMessages(null);
        try {
            // unregisterReceiver throws when the countdown never reached zero and nothing was
            // registered; that case is ignored here.
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }


    /**
     * This draws the text in black at size 23 on a mutable ARGB_8888 copy of the resource bitmap.
     * The text starts at one third of the width, with its baseline at two thirds of the height.
     * For example, a 90x60 bitmap puts it at (30, 40).
     */
    public BitmapDrawable writeOnDrawable(int drawableId, String text) {
        // The resource is decoded afresh on each call; nothing is cached between thumbs.
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(23);
        Canvas canvas = new Canvas(bm);
        // Integer division happens first: height/3 is truncated before it is multiplied by 2.
        canvas.drawText(text, bm.getWidth()/3, bm.getHeight()/3*2, paint);
        return new BitmapDrawable(getResources(), bm);
    }

    /**
     * This moves the marker for slot arrayindex to the point on mPath in proportion to
     * distance/mTargetDistance. It then redraws that slot's trail from the path start up to that
     * point. Any failure, such as a null or empty mPath or an index out of range, is swallowed,
     * and that slot's overlay is left as it was.
     */
    private void gameupdateRunnerLocation(double distance, String colorstr, int zindexvalues, int arrayindex) {
        // Both values are read per call, so a route that arrives after the race starts is used
        // from then on.
        List<LatLng> mPath = path();
        float mTargetDistance = targetDistance();

        try {


            int mPs = (mPath.size());
            // The fraction of the target covered; at 0 the marker sits on the first path point.
            double mdone = distance / mTargetDistance;
            // The path index is the covered fraction scaled to the point count. For example, 200
            // points at 0.5 done gives index 100. A distance equal to the target gives index
            // mPath.size(), which is one past the end. The outer catch then drops that update,
            // which is why callers clamp a finished runner to exactly the target.
            int mPn = (int) (mPs * mdone);
            if (gmnewMarker[arrayindex] == null) {

                MarkerOptions runner_marker = new MarkerOptions().position(mPath.get(mPn)).title("Runner")
                        .draggable(false).icon(BitmapDescriptorFactory.fromResource(rdarrays[arrayindex]))
                        .anchor((float) 0.263, (float) 0.758);

                // The marker is created on first use for each of the five slots and reused
                // afterwards. Only its position changes on later updates.
                gmnewMarker[arrayindex] = (Marker) (mMap.addOverlay(runner_marker));

                gmnewMarker[arrayindex].setPosition(mPath.get(mPn));
            } else {
                gmnewMarker[arrayindex].setPosition(mPath.get(mPn));
            }

            ArrayList<LatLng> mpathed_points = new ArrayList<LatLng>();
            // The trail is rebuilt from the first path point through index mPn inclusive on every
            // update, so its work grows with the member's progress.
            for (int ke = 0; ke <= mPn; ke++) {
                mpathed_points.add(mPath.get(ke));
            }
            try {
                // The previous trail for this slot is removed before a new one is added, so each
                // slot shows a single polyline. On the first call the slot is still null; that
                // exception is ignored.
                polyline[arrayindex].remove();
            } catch (Exception e) {
            }

            try {
                // The z-index is 1015 minus the caller's value. A larger value passed in places
                // the trail lower.
                plo[arrayindex] = new PolylineOptions().points(mpathed_points).width(10).color(Color.parseColor(colorstr)).zIndex(1015 - zindexvalues).visible(true);
                // Stored so that the next update can remove this trail before it draws the next
                // one.
                polyline[arrayindex] = (Polyline) (mMap.addOverlay(plo[arrayindex]));
            } catch (Exception e) {

            }

        }catch (Exception e){

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg0 = intent.getStringExtra("msg");
        // Read once per broadcast and used for every member in it; the finish clamp and the
        // percentage both rest on it.
        float mTargetDistance = targetDistance();
        if (intent.getAction().equals(MY_MESSAGE)) {


            // Messages use ";,;" between the command code and the payload, ";;" between
            // runners and ",," between a runner's fields. A message with no ";,;" part is
            // ignored.
            String parseStr[] = msg0.toString().split(";,;");
            if (!(parseStr.length > 1)) return;

            if (parseStr[0].equals("B1")) {

            } else if (parseStr[0].equals("B2")) {

            } else if (parseStr[0].equals("B3")) {


            } else if (parseStr[0].equals("B5")) {


            } else if (parseStr[0].equals("B8")) {

            }
            // The runner's position in the payload picks its slot: index 0 to 4 selects the
            // seek bar, colour, marker icon and polyline used below. Runners beyond the fifth
            // are parsed but shown nowhere, because the switch has no case for them.
            String pparseStr[] = parseStr[1].split(";;");
            for (int i = 0; i < pparseStr.length; i++) {
                // Field 0 is the shown name, field 2 the distance and field 5 the member id for
                // the finish order. An entry with three to five fields is drawn but never given a
                // place.
                String parseStrperson[] = pparseStr[i].split(",,");
                // A malformed runner entry with fewer than three fields, or an unparsable
                // distance, ends handling of the whole message. Runners after it in the same
                // message are not updated.
                if (parseStrperson.length < 3) return;
                float valusef01;
                try {
                    valusef01 = Float.parseFloat(parseStrperson[2]);
                } catch (NumberFormatException e) {
                    return;
                }
                // This is the percentage of the target distance covered. For example, 2.5
                // against a target of 10 gives 25. If mTargetDistance is still 0, the result
                // is infinite or NaN.
                double valusef02 = (valusef01 / mTargetDistance) * 100;


                try {

                    // A runner within 0.1 of the target counts as finished and is clamped to
                    // the exact target. This keeps the path index and the progress from
                    // passing the end.
                    if (valusef01 > mTargetDistance - 0.1) {
                        valusef01 = mTargetDistance;

                        // Field 5 is the key for the finish order. The containsKey check gives
                        // each key a rank only once, so later messages for a finished runner
                        // do not take another slot. ordername must already be non-null here,
                        // otherwise the surrounding catch swallows the failure silently.
                        if (parseStrperson.length > 5 && !ordername.containsKey(parseStrperson[5])) {

                            // Finish order: first free slot gets this runner's rank
                            for (int ecaa = 0; ecaa < isEndflagarray.length; ecaa++) {
                                // The first finisher seen gets "1", the second "2", and so on.
                                // Once all five flags are taken, a further finisher gets no entry,
                                // and keepPlace finds nothing for them.
                                if (!isEndflagarray[ecaa]) {

                                    ordername.put(parseStrperson[5], ecaa + 1 + "");
                                    isEndflagarray[ecaa] = true;
                                    // Stops after one flag, so each finisher takes exactly one
                                    // place.
                                    break;
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }

             // view_km of 0 shows the distance as it arrived. Any other value divides by
             // 1.609, for example 16.09 becomes 10.0. Only the thumb label uses this converted
             // value. The map and the seek bar keep the raw distance.
             float   valueUnit = settings.getInt("view_km", 0) == 0 ? valusef01 : valusef01 / (float) 1.609;

                // The entry's position in the message picks the slot, not the member id. A member
                // listed at another position in a later message moves to another bar and marker.
                switch (i) {
                    case 0:
                        // A slot's bar is made visible on its first entry and is never hidden
                        // again here.
                        SeekBar05.setVisibility(View.VISIBLE);
                        // The bar gets the percentage plus 2. For example, 25.0 percent sets
                        // progress 27.
                        SeekBar05.setProgress((int) valusef02 + 2);
                        // The z-index passed is distance times 10. gameupdateRunnerLocation
                        // subtracts it from 1015, so a runner further along gets a lower
                        // polyline z-index. For example, 3.2 gives 32, which becomes z-index
                        // 983.
                        gameupdateRunnerLocation(valusef01, "#ebbb7d", (int) (valusef01 * 10), i);
                        TextView05.setText(parseStrperson[0]);
                        // String.format without a locale follows the device's, so the decimal mark
                        // may be a comma. A new thumb bitmap is decoded and drawn on every update.
                        BitmapDrawable mOldThumbDrable = writeOnDrawable(R.drawable.rmap0001, String.format("%.1f", valueUnit));
                        SeekBar05.setThumb(mOldThumbDrable);

                        break;
                    case 1:
                        // Same steps as slot 0, with this slot's colour, icon and views.
                        SeekBar03.setVisibility(View.VISIBLE);
                        SeekBar03.setProgress((int) valusef02 + 2);
                        gameupdateRunnerLocation(valusef01, "#2faba0", (int) (valusef01 * 10), i);
                        TextView04.setText(parseStrperson[0]);

                        mOldThumbDrable = writeOnDrawable(R.drawable.rmap0002, String.format("%.1f", valueUnit));
                        SeekBar03.setThumb(mOldThumbDrable);

                        break;
                    case 2:
                        SeekBar02.setVisibility(View.VISIBLE);
                        SeekBar02.setProgress((int) valusef02 + 2);
                        gameupdateRunnerLocation(valusef01, "#c67476", (int) (valusef01 * 10), i);

                        TextView02.setText(parseStrperson[0]);
                        mOldThumbDrable = writeOnDrawable(R.drawable.rmap0003, String.format("%.1f", valueUnit));
                        SeekBar02.setThumb(mOldThumbDrable);

                        break;
                    case 3:
                        SeekBar01.setVisibility(View.VISIBLE);
                        SeekBar01.setProgress((int) valusef02 + 2);
                        gameupdateRunnerLocation(valusef01, "#af90b9", (int) (valusef01 * 10), i);

                        TextView01.setText(parseStrperson[0]);

                        mOldThumbDrable = writeOnDrawable(R.drawable.rmap0004, String.format("%.1f", valueUnit));
                        SeekBar01.setThumb(mOldThumbDrable);

                        break;
                    case 4:
                        SeekBar04.setVisibility(View.VISIBLE);
                        SeekBar04.setProgress((int) valusef02 + 2);
                        gameupdateRunnerLocation(valusef01, "#888888", (int) (valusef01 * 10), i);

                        TextView03.setText(parseStrperson[0]);
                        mOldThumbDrable = writeOnDrawable(R.drawable.rmap0005, String.format("%.1f", valueUnit));
                        SeekBar04.setThumb(mOldThumbDrable);
                        break;
                }

            }


        }
    }
}
