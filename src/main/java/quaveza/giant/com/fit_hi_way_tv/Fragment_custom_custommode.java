/*
 * Shows the user's custom workouts in a grid and lets the user pick, delete or start one.
 * MyAsyncTask fetches JSON through GetCustomCustomDAO and, on success, replaces rows and installs
 * a new Adapter_custom. A tap copies ten columns of the chosen row into the dfw fields, and
 * imageButton47 passes them on to Activity_custommode. A long press stores deldfwid and opens a
 * dialog whose YES runs MyAsyncTask01; it posts the id and account email and, unless it failed,
 * reloads the grid and closes the dialog.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Fragment_custom_custommode extends Fragment {
    GridView grid;
    MyAsyncTask loadTask;
    MyAsyncTask01 deleteTask;
    ArrayList<ArrayList<String>> rows=new ArrayList<>();
    Adapter_custom adapter;
    /**
     * These hold the tapped row's values. dfwid stays null until the first tap, and imageButton47
     * relies on that to tell whether anything has been selected.
     */
    String dfwid,dfwSubTitle,dfwSubject,dfwMIN,dfwCal,dfwHR,dfwKM,dfwWT,dfwDG,dfwLV;
    String deldfwid;
    Button button;
    AlertDialog dialog;
    /**
     * Stores the title under KEY_TITLE in the fragment arguments, so it is kept when the framework
     * recreates the fragment from its arguments.
     */
    public static Fragment_custom_custommode newInstance(String title) {
        Fragment_custom_custommode f = new Fragment_custom_custommode();
        // Supply title input as an argument.
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        f.setArguments(args);
        return f;
    }
    public static final String KEY_TITLE = "key_title";

    ImageButton imageButton46,imageButton47,imageButton48;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_custommode, container, false);
        // The flag is set on the hosting activity's window, so the screen stays on for the whole
        // activity, not just while this fragment is shown.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imageButton46=(ImageButton)v.findViewById(R.id.imageButton46);
        imageButton47=(ImageButton)v.findViewById(R.id.imageButton47);
        imageButton48=(ImageButton)v.findViewById(R.id.imageButton48);
        // These casts need the host to be Activity_custom; any other activity throws
        // ClassCastException on click.
        imageButton46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_custom) getActivity()).gohome();
            }
        });
        imageButton48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_custom) getActivity()).gosportmode();
            }
        });

        grid = (GridView) v.findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Column layout per row: 0 id, 1 subject, 2 subtitle, 3 MIN, 4 Cal, 5 HR, 6 WT, 7
                // KM, 8 DG, 9 LV. Every row therefore needs at least ten entries.
                dfwid=rows.get(position).get(0);
                dfwSubTitle=rows.get(position).get(2);
                dfwSubject=rows.get(position).get(1);
                dfwMIN=rows.get(position).get(3);
                dfwCal=rows.get(position).get(4);
                dfwHR=rows.get(position).get(5);
                dfwKM=rows.get(position).get(7);
                dfwWT=rows.get(position).get(6);
                dfwDG=rows.get(position).get(8);
                dfwLV=rows.get(position).get(9);
                // adapter is set here because the grid only has items to tap after MyAsyncTask has
                // installed it.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
            }
        });


        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {

                // The id is captured before the dialog opens, so MyAsyncTask01, which runs later,
                // deletes the row that was long-pressed.
                deldfwid=rows.get(position).get(0);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.AlertIsdel))
                        .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteTask = new MyAsyncTask01();
                                deleteTask.execute();

                            }
                        })
                        .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                dialog= builder.create();
                dialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });

        button = (Button) v.findViewById(R.id.button);


        imageButton47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dfwid!=null){
                    // commit writes the preference synchronously, so the value is stored before
                    // the new activity starts. The intent extra of the same name carries the row's
                    // own subject instead.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
                    sharedPreferences.edit()
                            .putString("dfwSubject", getResources().getString(R.string.customTitle))
                            .commit();
                    Intent intent = new Intent(getActivity(), Activity_custommode.class);
                    intent.putExtra("action", true);

                    intent.putExtra("dfwid",dfwid );
                    intent.putExtra("dfwSubTitle",dfwSubTitle);
                    intent.putExtra("dfwSubject",dfwSubject);
                    intent.putExtra("dfwMIN",dfwMIN);
                    intent.putExtra("dfwCal",dfwCal );
                    intent.putExtra("dfwHR",dfwHR );
                    intent.putExtra("dfwKM",dfwKM );
                    // dfwWT and dfwDG go out as empty strings, not the values captured on tap.
                    intent.putExtra("dfwWT","" );
                    intent.putExtra("dfwDG","" );
                    intent.putExtra("dfwLV",dfwLV );
                    startActivity(intent);
                    // Finishing the host means going back from Activity_custommode does not return
                    // to this grid.
                    getActivity().finish();
                }
                else{
                    Toast.makeText(getActivity(), getString(R.string.toast_txt17), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This runs last, after grid is found, because onPostExecute calls grid.setAdapter.
        loadTask = new MyAsyncTask();
        loadTask.execute();

        return v;
    }

    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        GetCustomCustomDAO dao=new GetCustomCustomDAO();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            return dao.getJsonContent(getActivity());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A result of "x" from the DAO leaves the grid as it was. Any other result is parsed
            // and replaces both rows and the adapter.
            if (!"x".equals(result)){
                rows=dao.getNewsListFromJson(result);

                adapter=new Adapter_custom(getActivity(),rows);
                grid.setAdapter(adapter);

            }

        }
    }

    public class MyAsyncTask01 extends AsyncTask<String, Integer, String> {
        SharedPreferences settings=getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings=getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both timeouts are 20 * 1000 = 20000 ms, so a stalled connect or read fails after 20
            // seconds and falls into the catch.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20*1000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20*1000);
            HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl +"/app/deldefineworkuser.asp");
            List<NameValuePair> params1=new ArrayList<>();
            // The account comes from the acc_str preference; if it is missing, an empty Email is
            // sent.
            params1.add(new BasicNameValuePair("Email",settings.getString("acc_str","") ));
            params1.add(new BasicNameValuePair("dfwid", deldfwid));

            // result stays empty on a non-200 status and becomes "x" only on an exception. Only an
            // exception therefore stops the reload in onPostExecute; an empty reply still reloads.
            String result ="";
            try{
                httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                DefaultHttpClient defaultHttpClient=new DefaultHttpClient(httpParameters);
                HttpResponse httpResponse=defaultHttpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode()==200){
                    result= EntityUtils.toString(httpResponse.getEntity());
                }
            }catch (Exception e){
                e.printStackTrace();
                result ="x";
            }
            return result;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On "x" nothing happens and the dialog stays open.
            if ("x".equals(result) ){

            }
            else{
                // Reloads the grid from the server so rows matches it after the delete, then
                // closes the confirmation dialog held in the dialog field.
                loadTask = new MyAsyncTask();
                loadTask.execute();
                dialog.dismiss();
            }
        }
    }
}
