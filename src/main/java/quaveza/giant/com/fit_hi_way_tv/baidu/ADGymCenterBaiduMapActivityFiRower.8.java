package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import quaveza.giant.com.fit_hi_way_tv.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ADGymCenterBaiduMapActivityFiRower extends FragmentActivity implements ADMapUtilityListener, OnGetRoutePlanResultListener, PopupMenu.OnMenuItemClickListener, OnGetSuggestionResultListener, OnGetPoiSearchResultListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {



    private BaiduMap mMap;
    TextView TextView01,TextView02,TextView03,TextView04,TextView05;
    SeekBar  SeekBar01,SeekBar02,SeekBar03,SeekBar04,SeekBar05;
    boolean isSeekTo;
    WebView webView2;
    TextView web1,web2,web3,web4;
    TextView vedio2 ,vedio3;
    ImageButton imageButton50;
    private RelativeLayout favorite ;
    RelativeLayout relativeLayout111;
    RelativeLayout relativeLayout112;
    RelativeLayout relativeLayout113;
    RelativeLayout relativeLayoutTxt5;
    ListView listView;
    EditText et1;
    Button button23;
    SharedPreferences settings;
    Handler mHandler;
    View progressrl01;
    String url;
    VideoView video;
    VideoView videoView2;
    private List<LatLng> lm = new ArrayList<>();
    private ArrayList<LatLng> mPath;
    private float mTargetDistance = 0;
    private List<Map<String, String>> mPlaces= new ArrayList<Map<String,String>>();
    private SimpleAdapter mSimpleAdapter = null;//适配器
    private ListView mPlaceListView=null;
    private ArrayAdapter<String> sugAdapter = null;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            UpdateUI();
        }
    };

    Handler handler1 = new Handler();

    int i = 1;

    int iqq = 0;

    public static int playpause = 0;
    ImageView play;

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND hides the list. NO_ERROR rebuilds the place list, the
        // suggestion names and lm together, so index ii in each refers to the same POI.
        // AMBIGUOUS_KEYWORD lists the suggested cities.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(getApplicationContext(), "尚未搜尋到結果", Toast.LENGTH_SHORT)
                    .show();
            mPlaceListView.setVisibility(View.INVISIBLE);
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            mPlaceListView.setVisibility(View.VISIBLE);
            mPlaces.clear();
            sugAdapter.clear();
            lm.clear();
            try {
                for (int ii = 0; ii < result.getAllPoi().size(); ii++) {
                    // POIs without a name are skipped in all three lists, which keeps mPlaces,
                    // sugAdapter and lm aligned.
                    if(null==result.getAllPoi().get(ii).name) continue;
                    Map<String, String> mn = new HashMap<String, String>();
                    mn.put("placeName", result.getAllPoi().get(ii).name);
                    mn.put("placeDescription",
                            "[" + result.getAllPoi().get(ii).city + "]"
                                    + result.getAllPoi().get(ii).address);
                    sugAdapter
                            .add(result.getAllPoi().get(ii).name);
                    mPlaces.add(mn);
                    lm.add(result.getAllPoi().get(ii).location);
                }
                mPlaceListView.setAdapter(mSimpleAdapter);
                sugAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(getApplicationContext(), strInfo, Toast.LENGTH_SHORT)
                    .show();
            mPlaceListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
    }

    @Override
    protected void onStop() {
        // Removing the map callback on stop keeps the map runnable from firing while the activity
        // is not visible.
        mHandler.removeCallbacks(maprunnable);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history present, Back is handled here and never reaches the default handler. At
        // history index 1 it reloads url and clears history instead of stepping back. At index 0
        // it does nothing. Otherwise it goes back one page.
        if (webView2.canGoBack()
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            WebBackForwardList mWebBackForwardList = webView2
                    .copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() == 1) {
                if (webView2.getUrl().toString().equals(url)) {
                } else {
                    webView2.loadUrl(url);
                    webView2.clearHistory();
                    if (iqq == 1) {
                    } else {
                        iqq = 1;
                    }
                }
            } else {
                if (mWebBackForwardList.getCurrentIndex() == 0) {
                } else {
                    iqq = 0;
                    webView2.goBack();
                }
            }

            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (favorite.getVisibility() == View.VISIBLE) {
                    if (imageButton50.hasFocusable()) {
                        listView.requestFocus();
                    }
                }
                // Up or Down leaves seek mode. Focus is restored to the controls so D-pad
                // navigation can reach them again.
                if (isSeekTo) {
                    isSeekTo = false;
                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    webView2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);
                }

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (isSeekTo) {
                    isSeekTo = false;
                    web1.setFocusable(true);
                    web2.setFocusable(true);
                    web3.setFocusable(true);
                    web4.setFocusable(true);
                    et1.setFocusable(true);
                    button23.setFocusable(true);
                    webView2.setFocusable(true);
                    vedio2.setFocusable(true);
                    vedio3.setFocusable(true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (isSeekTo) {
                    // In seek mode, Left and Right jump the video 5000 ms back or forward. The
                    // seek bar refresh is then posted.
                    video.seekTo(video.getCurrentPosition() - 5000);
                    handler.post(updatesb);
                    Log.e("123", "123left");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isSeekTo) {
                    video.seekTo(video.getCurrentPosition() + 5000);
                    handler.post(updatesb);
                    Log.e("123", "123right");
                }
                break;

        }

        return super.onKeyDown(keyCode, event);
    }

    int[] rdarrays = new int[]{R.drawable.gym_center_plan_route_icon_grb01,
            R.drawable.gym_center_plan_route_icon_grb02,
            R.drawable.gym_center_plan_route_icon_grb03,
            R.drawable.gym_center_plan_route_icon_grb04,
            R.drawable.gym_center_plan_route_icon_grb05,};


    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(this, getResources().getString(R.string.toast_txt15), 1)
                .show();
        handler1.removeCallbacks(updatesb);
        play.setImageResource(R.drawable.ic_play_dark);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled. The player then does not call onCompletion
        // for it.
        return true;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * Any failure here, including a null data Intent when the picker is cancelled, is caught and
     * only logged. The video stays unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Uri uri = data.getData();
            String[] uris = uri.toString().split("/");
            TextView textView248 = (TextView) findViewById(R.id.textView248);
            // The last path segment of the picked URI is shown as the file name.
            textView248.setText(uris[uris.length - 1]);
            MediaController mediaController = new MediaController(this);
            videoView2.setOnCompletionListener(this);
            videoView2.setOnErrorListener(this);
            videoView2.setOnPreparedListener(this);
            videoView2.setMediaController(mediaController);
            videoView2.setVideoURI(uri);
            // The picked URI goes to videoView2. The setsb runnable posted next starts video, a
            // separate view.
            playpause = 1;
            handler.post(setsb);
            play.setImageResource(R.drawable.ic_pause_dark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void backBtn(View view) {
        this.finish();
    }

    public void showtopname(View view) {
        TextView textView111 = (TextView) findViewById(R.id.textView111);
        TextView textView113 = (TextView) findViewById(R.id.textView113);
        TextView textView112 = (TextView) findViewById(R.id.textView112);
        TextView txt5 = (TextView) findViewById(R.id.txt5);
        // Only the GONE state enables the three tabs and shows the panel. When it is already
        // visible, only two tab backgrounds are reset.
        if (progressrl01.getVisibility() == View.GONE) {
            textView111.setEnabled(true);
            textView113.setEnabled(true);
            textView112.setEnabled(true);
            progressrl01.setVisibility(View.VISIBLE);
            textView111.setBackgroundResource(R.drawable.map_tv_52_1);
            textView112.setBackgroundResource(R.drawable.map_tv_56_1);
            textView113.setBackgroundResource(R.drawable.map_tv_54_1);
            txt5.setBackgroundResource(R.drawable.map_tv_53_1);
            relativeLayout111.setBackgroundResource(R.drawable.aaa14);
            relativeLayout112.setBackgroundResource(R.drawable.aaa14);
            relativeLayout113.setBackgroundResource(R.drawable.aaa14);
            relativeLayoutTxt5.setBackgroundResource(R.drawable.aaa13_1);
            findViewById(R.id.information_up).setVisibility(View.VISIBLE);
        } else if (progressrl01.getVisibility() == View.VISIBLE) {

            textView111.setBackgroundResource(R.drawable.aaa14);
            textView113.setBackgroundResource(R.drawable.aaa14);

        }

    }

    Runnable setsb = new Runnable() {
        @Override
        public void run() {
            video.start();
            handler1.post(updatesb);
        }
    };

    /**
     * This draws the text in black at size 23 on a mutable ARGB_8888 copy of the resource bitmap.
     * The text starts at one third of the width, with its baseline at two thirds of the height.
     * For example, a 90x60 bitmap puts it at (30, 40).
     */
    public BitmapDrawable writeOnDrawable(int drawableId, String text) {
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

    String MY_MESSAGE = "com.giant.gamemodeMessage";

    Map<String, String> ordername;
    boolean isEndflagarray[] = {false, false, false, false, false};


    Polyline polyline[] = new Polyline[5];
    PolylineOptions plo[] = new PolylineOptions[5];
    Marker gmnewMarker[] = new Marker[5];

    /**
     * This moves the marker for slot arrayindex to the point on mPath in proportion to
     * distance/mTargetDistance. It then redraws that slot's trail from the path start up to that
     * point. Any failure, such as a null or empty mPath or an index out of range, is swallowed,
     * and that slot's overlay is left as it was.
     */
    private void gameupdateRunnerLocation(double distance, String colorstr, int zindexvalues, int arrayindex) {

        try {


            int mPs = (mPath.size());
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
                polyline[arrayindex] = (Polyline) (mMap.addOverlay(plo[arrayindex]));
            } catch (Exception e) {

            }

        }catch (Exception e){

        }
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg0 = intent.getStringExtra("msg");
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
                                    if (!isEndflagarray[ecaa]) {

                                        ordername.put(parseStrperson[5], ecaa + 1 + "");
                                        isEndflagarray[ecaa] = true;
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

                    switch (i) {
                        case 0:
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
                            BitmapDrawable mOldThumbDrable = writeOnDrawable(R.drawable.rmap0001, String.format("%.1f", valueUnit));
                            SeekBar05.setThumb(mOldThumbDrable);

                            break;
                        case 1:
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
}
