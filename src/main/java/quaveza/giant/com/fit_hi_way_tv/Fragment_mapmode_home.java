/*
 * Shows the map mode start screen. Two image buttons open Activity_mapmode_china with the extra
 * mode set to "international" or "china", but only while ADApplication.connectflag is set;
 * otherwise a long toast asks the user to connect the device first. Both buttons share a touch
 * listener that dims them while pressed.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class Fragment_mapmode_home extends Fragment {
    private ImageButton international, china;
    TextView tv1, tv2, tv3, tv4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the title in the host activity's toolbar, so the host layout must contain
        // R.id.toolbar with a maintitle view inside it.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView maintitle = (TextView) toolbar.findViewById(R.id.maintitle);
        maintitle.setText(R.string.title_txt2);
        View v = inflater.inflate(R.layout.mapmode_home, container, false);

        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        tv3 = (TextView) v.findViewById(R.id.tv3);
        tv4 = (TextView) v.findViewById(R.id.tv4);

        // All four labels are disabled on creation, and nothing here enables them.
        tv1.setEnabled(false);
        tv2.setEnabled(false);
        tv3.setEnabled(false);
        tv4.setEnabled(false);

        international = (ImageButton) v.findViewById(R.id.imageButton);
        china = (ImageButton) v.findViewById(R.id.imageButton5);

        international.setOnTouchListener(downtsp);
        international.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connection flag is read at click time, not when the view is built.
                if (ADApplication.connectflag) {
                    Intent it=new Intent(getActivity(),Activity_mapmode_china.class);
                    it.putExtra("mode","international");
                    startActivity(it);
                } else {
                    Toast.makeText(getActivity(), "請先連接裝置", Toast.LENGTH_LONG).show();
                }

            }
        });
        china.setOnTouchListener(downtsp);
        china.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ADApplication.connectflag) {
                    Intent it=new Intent(getActivity(),Activity_mapmode_china.class);
                    it.putExtra("mode","china");
                    startActivity(it);
                } else {
                    Toast.makeText(getActivity(), "請先連接裝置", Toast.LENGTH_LONG).show();
                }
            }
        });

        return v;
    }


    /**
     * Sets half opacity on ACTION_DOWN. Any other action, including a move or a cancel, restores
     * full opacity.
     */
    View.OnTouchListener downtsp=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()== MotionEvent.ACTION_DOWN) {
                v.setAlpha((float) 0.5);
            }else if(event.getAction()== MotionEvent.ACTION_UP){
                v.setAlpha((float) 1.0);
            }else{
                v.setAlpha((float) 1.0);
            }
            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener fires.
            return false;
        }
    };
}
