package quaveza.giant.com.fit_hi_way_tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_quickstartmode_AIRBIKE;
import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;
import quaveza.giant.com.fit_hi_way_tv.Exit.ExitActivity;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADDeviceListActivity;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADLoadingActivity;
import quaveza.giant.com.fit_hi_way_tv.iRower.IRowerQuickStart;
import quaveza.giant.com.fit_hi_way_tv.quickstart.Activity_quickstartmode;

import com.api.ADSpinningBikeActionListener;
import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEActionListener;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADBluetoothService;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADIRunningBluetoothService;
import com.cynovia.cyapi.ADSportData;
import com.cynovia.cyapi.ADiRunningFunction;
import com.cynovia.cyapi.GCiRowerFunction;
import com.cynovia.cyapi.iRowerADBluetoothService;
import com.issc.gatt.Gatt;
import com.issc.impl.LeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as listener for both ADSpinningBikeController (metertype 0) and
 * GCAIRBIKEgBikeController (metertype 4); onResume registers it with the controllers and onPause
 * removes it again for the matching metertype.
 */
public class ContentFragment extends Fragment implements ADSpinningBikeActionListener,GCAIRBIKEActionListener{
	ImageView bar_img1;
	private ImageView img1,img2,img22,img3;
	ImageButton imageButton7,imageButton8,imageButton9,imageButton10,imageButton11,imageButton12,imageButton13;
	ImageButton imageButton14,imageButton15,imageButton16,imageButton17,imageButton18,imageButton19,imageButton20;
	ImageButton imageButton26,imageButton27,imageButtonPgmode,imageButtonHrc,imageButtonWatt;
	private RelativeLayout start,connect;
	public static RelativeLayout re3;
	private ImageView imageView105,imageView28,imageView8,imageView14,imageViewinitbgnews;
	LinearLayout menuLinearLayout,quickStartLL,li1,li2;
	RelativeLayout quickStart1LL,quickStart2LL;
	TextView textView415,textView403,textView404,textView405,textView406,tv01,textView395;
	private ListView mListview;
	private Adapter_home adapter;
	ArrayList<String> quick;
	RelativeLayout menu01,menu02,menu03,menu04,menu05,menu06,menu07,menu08,menu09,menu010,menu011,menuPgmode,menuHrc,menuWatt;
	Locale locale = Locale.getDefault();
	int	view_custom,view_map,view_mapfavorite,view_race;
	public static final String KEY_TITLE = "key_title";
	/**
	 * Logo drawables indexed by the console's client id. The array has 49 entries, indexes 0 to
	 * 48, and every lookup in this class is preceded by a check that the id is below mLogo.length.
	 * Several indexes share the same drawable, and an entry of logo0001 is shown on the newbga11
	 * background instead of iconbg.
	 */
	int[] mLogo = new int[]{R.drawable.logo0001,R.drawable.cm02,R.drawable.cm03,R.drawable.cm04,R.drawable.cm05,R.drawable.cm06,R.drawable.cm07,
			R.drawable.logo0001,R.drawable.cm08,R.drawable.dialogstyle,R.drawable.cm13,R.drawable.cm15,R.drawable.cm16,R.drawable.cm17,
			R.drawable.logo0001,R.drawable.logo0001,R.drawable.cm21,R.drawable.cm24,R.drawable.cm25,R.drawable.cm26,R.drawable.cm27,
			R.drawable.cm29,R.drawable.cm31,R.drawable.cm32,R.drawable.cm33,R.drawable.cm36,R.drawable.dialogstyle,R.drawable.cm42,R.drawable.cm43,
			R.drawable.cm46,R.drawable.cm47,R.drawable.cm49,R.drawable.cm52,R.drawable.cm55,R.drawable.cm58,R.drawable.cm61,R.drawable.cm65,R.drawable.cm68,R.drawable.cm26nx,R.drawable.cm69,R.drawable.cmhex28,R.drawable.cm70,R.drawable.dialogstyle,
			R.drawable.cm0x2b,R.drawable.cm2cvn,R.drawable.cm0x2d,R.drawable.mirdc,R.drawable.logo0001,R.drawable.cxm30,
			};  
	/**
	 * Press feedback shared by many buttons: the view drops to half opacity on ACTION_DOWN and
	 * returns to full opacity on ACTION_UP. Returning false leaves the event unconsumed, so the
	 * view's own click listener still fires; returning true would swallow every click.
	 */
	View.OnTouchListener downtsp = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {  
				v.setAlpha(0.5f); 		        		
			} else if (event.getAction() == MotionEvent.ACTION_UP) {  
				v.setAlpha(1.0f); 
			}
			return false;
		}
	};
	/**
	 * Connection to LeService; its onServiceConnected stores the service in mService and attaches
	 * mListener, so mListener has to exist before binding, which is the order onCreateView uses.
	 */
	private SrvConnection mConn;
	private LeService mService;

	/**
	 * Spinner shown while MyAsyncTask3 runs; that task's onPostExecute dismisses it on every
	 * outcome before quick start begins.
	 */
	ProgressDialog mDialog;
	SharedPreferences settings;
	/**
	 * Set to 1 when the quick-start overlay opens from imageButton26 and back to 0 when the
	 * overlay is closed or most quick-start targets are chosen; it is static, so it outlives this
	 * fragment instance.
	 */
	public static int quickview = 0;
	/**
	 * Checked in onResume together with the DISCONNECTED_CUT_SP preference: with both true the app
	 * is torn down and restarted, otherwise both are cleared. While it is true, ShowMsgDialog
	 * shows nothing.
	 */
	public static boolean DISCONNECTED_CUT = false;
    /**
     * Treadmill (metertype 2) service object, rebuilt on each device pick in onActivityResult and
     * set back to null by the imageButton27 disconnect path and by mReceiveriR when an LE link
     * drops.
     */
    public static ADIRunningBluetoothService mBluetoothService;
    /**
     * Plain handlers created on the UI thread in onCreateView and handed to ADBluetoothService and
     * iRowerADBluetoothService respectively; this class attaches no message handling to them.
     */
    public static Handler mHandler;
    public static Handler mHandlerirower;
    /**
     * Device used by the metertype 2 LE path (result code 99) and by onDestroy when closing the
     * GATT link; this class only reads it.
     */
    public static BluetoothDevice device01;
    /**
     * Request codes for startActivityForResult: REQUEST_CONNECT_DEVICE is the device picker
     * handled in onActivityResult, REQUEST_ENABLE_BT the system prompt that turns Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Function objects for the rower (metertype 3) and for metertype 1; static, so their service
	 * state survives fragment recreation and onStart can resume them. The matching service fields
	 * start null and are set only after a device is picked.
	 */
	public static GCiRowerFunction mADFunctioniRower=new GCiRowerFunction();
	public static iRowerADBluetoothService miRowerADBluetoothService=null;
	public static ADFunction mADFunction=new ADFunction();
	public static ADBluetoothService mADBluetoothService=null;
	/**
	 * Set in onCreateView and used to register and unregister receivers, bind and stop services
	 * and build dialogs; receivers registered on it must be unregistered on the same context, as
	 * onDestroy does.
	 */
	public static Context mContext=null;
	public static int aop=0;
	private Gatt.Listener mListener;
	/**
	 * task1 and task2 run as a chain, task1's onPostExecute starting task2; task3 backs the
	 * quick-start button imageButton18.
	 */
	MyAsyncTask1 task1;
	MyAsyncTask2 task2;
	MyAsyncTask3 task3;
	/***IR**********/
	 ProgressDialog mConnectingDialog = null;
	 /**
	  * Treadmill function handler taken from mBluetoothService.getFunctionHandler() after each
	  * connect; mReceiveriR and onResume call it whenever mBluetoothService is non-null.
	  */
	 ADiRunningFunction mFuctionHandlerIR = null;
	 BluetoothAdapter mBluetoothAdapterIR    = null;
	 Activity mContextIR  = null;
	Fragment fragment;
	/**
	 * mLastTick and mTimeToComsume drive the countdown in mReceiveriR's sport-data branch: 3*1000
	 * gives 3000 ms, counted down while StatusIR is 2 and paused while it is 3.
	 */
	long mLastTick = 0;
	long mTimeToComsume = 3*1000;
	Handler mHandlerIR; 
	/***IR**********/
	public static ContentFragment newInstance(String s) {
		ContentFragment pane = new ContentFragment();		
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, s);		
		pane.setArguments(args);
		return pane;
	}	
	
	/**
	 * rMessenger wraps the bound service's binder and is used to send to it; mMessenger wraps
	 * mHandler2 and travels as replyTo so the service can answer into this fragment.
	 */
	private Messenger rMessenger;
	private Messenger mMessenger;
	
	/**
	 * Handles only the StateConnectFail code: shows the connect-fail dialog while the activity is
	 * alive and stops the Bluetooth services through doWhenDisconnect; any other code goes to the
	 * default Handler behaviour. The no-argument constructor ties it to the looper of the thread
	 * that creates the fragment.
	 */
	private Handler mHandler2 = new Handler() {
		  @Override
		public void handleMessage(Message msg) {
		   if(msg.what == ADFunction.ServiceState.StateConnectFail.getValue())
		   {
			   System.out.println("ADBluetoothService.BLUETOOTH_CONNECT_FAIL");
			   
			   // getActivity() is null after detach and a finishing activity cannot show a dialog,
			   // so both are checked; doWhenDisconnect still runs in either case.
			   if(getActivity()!=null && !getActivity().isFinishing())
			   {
				   ShowConnectFailDialog();
			   }
			   doWhenDisconnect();
		   }else{
		    super.handleMessage(msg);
		   }
		  }
		 };
		 
		 
		 /**
		  * Sends a message carrying the StateConnectFail code to the bound service with replyTo
		  * set, so replies arrive in mHandler2. When rMessenger is null because nothing is bound
		  * yet, nothing is sent, and a RemoteException is only printed.
		  */
		 private void sendMessage(){
			  Message msg = Message.obtain(null,ADFunction.ServiceState.StateConnectFail.getValue());
			  msg.replyTo = mMessenger;
			  try {
				  if(rMessenger !=null)
					  rMessenger.send(msg);
			  } catch (RemoteException e) {
				  e.printStackTrace();
			  }
			 }
		 
		/**service連線*/
		private ServiceConnection connection = new ServiceConnection() {
			 // Runs once the bindService from onActivityResult succeeds: both messengers are built
			 // and the first message is sent right away, so the service has a reply channel as
			 // soon as the binding exists.
			 @Override
             public void onServiceConnected(ComponentName componentName,
                             IBinder iBinder) {
				  rMessenger = new Messenger(iBinder);
				  mMessenger = new Messenger(mHandler2);
				  sendMessage();
			      }
			 // Clears rMessenger and Bind so that the next device pick binds again instead of
			 // calling sendMessage on a service that is gone.
			 @Override
			      public void onServiceDisconnected(ComponentName componentName) {
				  rMessenger = null;
				  Bind =false;
			      }
		};
		
	/**
	 * Finishes a connect after ADDeviceListActivity returns. Only REQUEST_CONNECT_DEVICE is
	 * handled and the branch is chosen by MainActivity.metertype; a cancelled pick leaves
	 * everything as it was. Metertypes 0 and 4 hand the device to a singleton controller, 1 and 3
	 * bind a service and build a new Bluetooth service object, and 2 uses either classic Bluetooth
	 * (RESULT_OK) or the LE service (result code 99).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A REQUEST_ENABLE_BT result matches no case in any branch, so turning Bluetooth on does
		// not by itself open the device list; the user taps connect again.
		if(MainActivity.metertype==0){
	        switch (requestCode) {
		        // Metertypes 0 and 4 read the address under "device_address", while 1, 2 and 3
		        // read ADDeviceListActivity.EXTRA_DEVICE_ADDRESS.
		        case REQUEST_CONNECT_DEVICE:
			        if(resultCode == Activity.RESULT_OK){
				        String address = data.getStringExtra("device_address");
				        //get the device to connect
				        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
				        // The connect outcome comes back through
				        // onSpinningBikeConnectionStatusChanged, which enables quick start once
				        // the controller reports status 2.
				        ADSpinningBikeController.getInstance().connectSpinningBike(getActivity(), device);
			        }
			        break;
	        }
		}else if(MainActivity.metertype==1){
			switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				if(resultCode == Activity.RESULT_OK){
					// Drops any wired console link first, so the Bluetooth interface set below is
					// the one in use.
					mADFunction.disconnectComWireAdapter();
					// Binds only once per fragment; when already bound, the StateConnectFail
					// message is sent again over the existing binding instead. mIntent holds
					// whatever onCreateView or doWhenDisconnect last assigned to it.
					if(Bind == false){
						mContext.bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
						Bind = true;
					}else{
						sendMessage();
					}
					String address = data.getExtras().getString(ADDeviceListActivity.EXTRA_DEVICE_ADDRESS);
					// Order matters: the service needs the adapter and mHandler before connect,
					// and ADFunction must be attached to the service and switched to
					// ServiceInterfaceBluetooth before iConsoleConnect. getRemoteDevice throws
					// IllegalArgumentException for a malformed address, which ends in the
					// connect-fail dialog.
					try{
						BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
						mADBluetoothService = new ADBluetoothService();
						mADBluetoothService.SetADBluetoothService(mBluetoothAdapter, mHandler);
						mADBluetoothService.connect(device,mContext);
						mADFunction.SetADFunction(mADBluetoothService);
						mADFunction.setServiceInterface(ADFunction.ServiceInterface.ServiceInterfaceBluetooth);
						mADFunction.iConsoleConnect();
					} catch (IllegalArgumentException error){
						// After a rejected address the binding made above stays in place; only the
						// dialog reports the failure.
						System.out.println("IllegalArgumentException:"+error.getMessage());
						ShowConnectFailDialog();
					}
				}
				break;
			}
		}else if(MainActivity.metertype==3){
			switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				if(resultCode == Activity.RESULT_OK){
					// mIntent is pointed at iRowerADBluetoothService first so the bind below
					// targets the rower service rather than the ADBluetoothService intent set in
					// onCreateView.
					mIntent = new Intent(mContext,iRowerADBluetoothService.class);
					mADFunctioniRower.disconnectComWireAdapter();
					if(Bind == false){
						mContext.bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
						Bind = true;
					} else{
						 sendMessage(); 
						} 
					String address = data.getExtras().getString(ADDeviceListActivity.EXTRA_DEVICE_ADDRESS);
					try{
						BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
						miRowerADBluetoothService = new iRowerADBluetoothService();
						// Same order as metertype 1, with mHandlerirower as the callback handler
						// and GCiRowerFunction as the function object.
						miRowerADBluetoothService.SetADBluetoothService(mBluetoothAdapter, mHandlerirower);
						miRowerADBluetoothService.connect(device,mContext);
						mADFunctioniRower.SetADFunction(miRowerADBluetoothService);
						mADFunctioniRower.setServiceInterface(GCiRowerFunction.ServiceInterface.ServiceInterfaceBluetooth);
						mADFunctioniRower.iConsoleConnect();
						
					} catch (IllegalArgumentException error){
						System.out.println("IllegalArgumentException:"+error.getMessage());
						ShowConnectFailDialog();
					}
				}
				break;
			}
		}else if(MainActivity.metertype==2){
			switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				// -1 is the value of Activity.RESULT_OK. The treadmill service is started, a fresh
				// ADIRunningBluetoothService object gets the adapter and mHandlerIR before
				// connect, and mFuctionHandlerIR is then read from it so mReceiveriR talks to the
				// current connection.
				if (resultCode == -1) {
					Intent intent = new Intent(getActivity(), ADIRunningBluetoothService.class);
					mContext.startService(intent);
					String address = data.getExtras().getString(ADDeviceListActivity.EXTRA_DEVICE_ADDRESS);
					//Get the BluetoothDevice object
					BluetoothDevice device = mBluetoothAdapterIR.getRemoteDevice(address);
					mBluetoothService = new ADIRunningBluetoothService();
					//Configure the Bluetooth service
					mBluetoothService.setBluetoothAdapter(mBluetoothAdapterIR, mHandlerIR);
					//Start the Bluetooth service
					mBluetoothService.connect(device, getActivity());
					//Bind the functionHandler from the Bluetooth service
					mFuctionHandlerIR = mBluetoothService.getFunctionHandler();
				}else{
					// Result code 99 from the picker selects the LE path: LeService is started
					// with the USE_FAKE flag copied from the activity's intent and bound with flag
					// 1, the value of BIND_AUTO_CREATE, and the treadmill service connects to
					// device01 rather than to an address from data. openBLEflag tells mReceiveriR
					// to drop this connection when the link goes away.
					if (resultCode == 99) {
			            boolean fake = getActivity().getIntent().getBooleanExtra("USE_FAKE", false);
			            // then we start the service
			            Intent i = new Intent(getActivity(), LeService.class);
			            i.putExtra("USE_FAKE", fake);
			            getActivity().startService(i);
			            getActivity().bindService(new Intent(getActivity(), LeService.class), mConn, 1);
			            aop=0;
						Intent intent = new Intent(getActivity(), ADIRunningBluetoothService.class);
						getActivity().startService(intent);
						ADiRunningFunction.openBLEflag=true;
	
						mBluetoothService = new ADIRunningBluetoothService();
						// Exceptions from setup or connect are caught and ignored; no dialog is
						// shown on this path.
						try{
						//Configure the Bluetooth service
						mBluetoothService.setBluetoothAdapter(mBluetoothAdapterIR, mHandlerIR);
						//Start the Bluetooth service
						mBluetoothService.connect(device01, getActivity());
						//Bind the functionHandler from the Bluetooth service
						mFuctionHandlerIR = mBluetoothService.getFunctionHandler();
						
						mFuctionHandlerIR.connect();
						} catch (Exception e){
						
						}
						
			    
		        }
				}
				break;
			}
		}else if(MainActivity.metertype==4){
			switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				if(resultCode == Activity.RESULT_OK){
					String address = data.getStringExtra("device_address");
					BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
					GCAIRBIKEgBikeController.getInstance().connectSpinningBike(getActivity(), device);//開始連接airbike
				}
				break;
			}
		}
    }
	
	/**
	 * For each function object whose service is still connected, coming back to the screen
	 * re-issues iConsoleConnect so console communication resumes for metertype 1 or 3.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(mADFunction.getServiceState()==ADFunction.ServiceState.StateConnected&& mADFunction.getServiceState()==ADFunction.ServiceState.StateConnected){
			mADFunction.iConsoleConnect();
        	}
		if(mADFunctioniRower.getServiceState()==ADFunction.ServiceState.StateConnected && mADFunctioniRower.getServiceState()==ADFunction.ServiceState.StateConnected){
			mADFunctioniRower.iConsoleConnect();
        	}
	}
    
	/**
	 * Both receivers were registered on mContext in onCreateView, so they are unregistered from
	 * it; the try ignores the exception thrown for a receiver that is not registered. For
	 * metertype 2 on API 18 and up, the LE link to device01 is disconnected and its GATT closed
	 * before LeService is unbound and stopped, and then the news-chain tasks are cancelled.
	 */
	@Override
	public void onDestroy() {
		try{
			mContext.unregisterReceiver(mReceiver);
			mContext.unregisterReceiver(mReceiveriR);
		}catch(Exception e){}
		super.onDestroy();
		// API level 18 is the first Android release with Bluetooth LE support, which LeService
		// needs.
		if(MainActivity.metertype==2 && ADApplication.currentapiVersion >= 18){
			try{

				if(mService != null) {
					mService.disconnect(device01);
					mService.closeGatt(device01);
				}
				mService = null;
				// The whole LE cleanup sits in one try, so an exception at any step skips the
				// remaining steps silently.
				getActivity().unbindService(mConn);
				getActivity().stopService(new Intent(getActivity(), LeService.class));
			} catch(Exception e) {}
		}
			if(task2!=null){
				task2.cancel(true);
			}
			if(task1!=null)
				task1.cancel(true);
	}
	
	/**
	 * Masks out the screen-size bits of the configuration and treats large and extra-large as
	 * tablet: SCREENLAYOUT_SIZE_LARGE is 3 and XLARGE is 4, so a normal phone screen with size 2
	 * returns false and a size 4 screen returns true.
	 */
	public static boolean isTablet(Context context){
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	/**
	 * Root view of the inflated layout, kept in a field so the AsyncTasks can find textView75
	 * after onCreateView returns.
	 */
	View v;
	/**
	 * Service intent reused for bindService and stopService; it starts as ADBluetoothService and
	 * is reassigned by the metertype 3 branch of onActivityResult and by doWhenDisconnect.
	 */
	Intent mIntent;
	ArrayList<NewsElements> newsItems = new ArrayList<NewsElements>();
	/**
	 * Builds the screen in a fixed order: inflate the layout, look up views, attach listeners,
	 * start the news task, register both receivers, start and bind LeService on API 18 and up, and
	 * finally disable quick start until a console connects. Toolbar views come from the hosting
	 * activity, so it must provide R.id.toolbar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
			
        tv01 = (TextView) toolbar.findViewById(R.id.maintitle);
        
        int layoutId=R.layout.home_1b;  
		v = inflater.inflate(layoutId, container, false);
		    
        bar_img1 = (ImageView) toolbar.findViewById(R.id.bar_img1);
        
		// mContext is static and replaced by each new instance, so every user of it works with the
		// latest attached context.
		mContext = getContext();
		
		// Main preference file for this screen: login flag, quick-start view flags, unit flags,
		// UseMode, gear ratios, and the clientid and MeterId written once a console identifies
		// itself.
		settings = getActivity().getSharedPreferences("Fit_HI_WAY", Context.MODE_PRIVATE);
		imageView105 = (ImageView) v.findViewById(R.id.wwigm023); 
		textView415 = (TextView) v.findViewById(R.id.textView415); 
		mListview = (ListView) v.findViewById(R.id.home_list);
		textView405 = (TextView) v.findViewById(R.id.textView405); 
		textView406 = (TextView) v.findViewById(R.id.textView406); 
		textView403 = (TextView) v.findViewById(R.id.textView403); 
		textView404 = (TextView) v.findViewById(R.id.textView404); 
		imageViewinitbgnews = (ImageView) v.findViewById(R.id.imageViewinitbgnews); 
		menuLinearLayout = (LinearLayout) v.findViewById(R.id.menuLinearLayout); 
		quickStartLL = (LinearLayout) v.findViewById(R.id.quickStartLL); 
		quickStart1LL = (RelativeLayout) v.findViewById(R.id.quickStart1LL); 
		quickStart2LL = (RelativeLayout) v.findViewById(R.id.quickStart2LL);
		imageButton7 = (ImageButton) v.findViewById(R.id.imageButton7); 
		imageButton8 = (ImageButton) v.findViewById(R.id.imageButton8); 
		imageButton9 = (ImageButton) v.findViewById(R.id.imageButton9); 
		imageButton10 = (ImageButton) v.findViewById(R.id.imageButton10); 
		imageButton11 = (ImageButton) v.findViewById(R.id.imageButton11); 
		imageButton12 = (ImageButton) v.findViewById(R.id.imageButton12); 
		imageButton13 = (ImageButton) v.findViewById(R.id.imageButton13); 
		imageButton14 = (ImageButton) v.findViewById(R.id.imageButton14); 
		imageButton15 = (ImageButton) v.findViewById(R.id.imageButton15); 
		imageButton16 = (ImageButton) v.findViewById(R.id.imageButton16); 
		imageButton17 = (ImageButton) v.findViewById(R.id.imageButton17); 
		imageButton18 = (ImageButton) v.findViewById(R.id.imageButton18); 
		imageButton19 = (ImageButton) v.findViewById(R.id.imageButton19); 
		imageButton20 = (ImageButton) v.findViewById(R.id.imageButton20);
		imageButton26 = (ImageButton) v.findViewById(R.id.imageButton26);
		imageButton27 = (ImageButton) v.findViewById(R.id.imageButton27);
		imageButtonPgmode = (ImageButton) v.findViewById(R.id.imageButtonPgmode);
		imageButtonHrc = (ImageButton) v.findViewById(R.id.imageButtonHrc);
		imageButtonWatt = (ImageButton) v.findViewById(R.id.imageButtonWatt);

		// Every tile button gets the same press feedback; their click listeners are attached
		// further down.
		imageButton7.setOnTouchListener(downtsp);
		imageButton8.setOnTouchListener(downtsp);		
		imageButton9.setOnTouchListener(downtsp);		
		imageButton10.setOnTouchListener(downtsp);		
		imageButton11.setOnTouchListener(downtsp);		
		imageButton12.setOnTouchListener(downtsp);
		imageButton13.setOnTouchListener(downtsp);		
		imageButton14.setOnTouchListener(downtsp);		
		imageButton15.setOnTouchListener(downtsp);		
		imageButton16.setOnTouchListener(downtsp);
		imageButton17.setOnTouchListener(downtsp);	
		imageButton18.setOnTouchListener(downtsp);	
		imageButton19.setOnTouchListener(downtsp);		
		imageButton20.setOnTouchListener(downtsp);
		imageButton26.setOnTouchListener(downtsp);
		imageButton27.setOnTouchListener(downtsp);
		imageButtonPgmode.setOnTouchListener(downtsp);	
		imageButtonHrc.setOnTouchListener(downtsp);	
		imageButtonWatt.setOnTouchListener(downtsp);	
		menu01 = (RelativeLayout) v.findViewById(R.id.menu01); 
		menu02 = (RelativeLayout) v.findViewById(R.id.menu02); 
		menu03 = (RelativeLayout) v.findViewById(R.id.menu03); 
		menu04 = (RelativeLayout) v.findViewById(R.id.menu04); 
		menu05 = (RelativeLayout) v.findViewById(R.id.menu05); 
		menu06 = (RelativeLayout) v.findViewById(R.id.menu06); 
		menu07 = (RelativeLayout) v.findViewById(R.id.menu07); 
		menu08 = (RelativeLayout) v.findViewById(R.id.menu08); 
		menu09 = (RelativeLayout) v.findViewById(R.id.menu09); 
		menu010 = (RelativeLayout) v.findViewById(R.id.menu010); 
		menu011 = (RelativeLayout) v.findViewById(R.id.menu011); 
		menuPgmode = (RelativeLayout) v.findViewById(R.id.menuPgmode); 
		menuHrc = (RelativeLayout) v.findViewById(R.id.menuHrc); 
		menuWatt = (RelativeLayout) v.findViewById(R.id.menuWatt);
		textView395 = (TextView) v.findViewById(R.id.textView395); 
		
		
		// Locale.equals compares language, country and variant exactly, so en_US, en_CA and fr_CA
		// hide menu04 and menu05, while es_US or en_GB keep them.
		if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
			menu04.setVisibility(View.GONE);
			menu05.setVisibility(View.GONE);
		}
		
		// Sizes are known only after layout, so the listener waits for the first global layout and
		// removes itself at once, applying the tile sizes a single time; API 16 renamed the remove
		// method, hence the version check.
		menuLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= 16) {
				menuLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
				menuLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					// With a bar height of 90 px the tiles become 135 by 90; with 91 px the
					// integer division gives 91 + 45 = 136 by 91.
					int width = menuLinearLayout.getWidth();
					int height = menuLinearLayout.getHeight();			
					// each menu tile is 1.5 times as wide as the menu bar is high
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(height+height/2,height);
					menu01.setLayoutParams(params2);
					menu02.setLayoutParams(params2);
					menu03.setLayoutParams(params2);
					menu04.setLayoutParams(params2);
					menu05.setLayoutParams(params2);
					menu06.setLayoutParams(params2);
					menu07.setLayoutParams(params2);
					menu08.setLayoutParams(params2);
					menu09.setLayoutParams(params2);
					menu010.setLayoutParams(params2);
					menu011.setLayoutParams(params2);
					menuPgmode.setLayoutParams(params2);
					menuHrc.setLayoutParams(params2);
					menuWatt.setLayoutParams(params2);
				}
		});

				
				// Login button: when loginflag is set the user must confirm logging out, and on
				// YES MainActivity.loginTV() runs and the label returns to menu_txt1; when not
				// logged in loginTV() runs directly. onResume sets the same label from loginflag
				// again.
				imageButton7.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						boolean loginflag=settings.getBoolean("loginflag",false);
						if(loginflag){
							
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage(getString(R.string.dialoglogout))
							       .setPositiveButton(getString(R.string.AlertYES), new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							        	   ((MainActivity) getActivity()).loginTV();
							        	   textView395.setText(getResources().getString(R.string.menu_txt1));
							           }
							       })
							       .setNegativeButton(getString(R.string.AlertNO), new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							               // User cancelled the dialog
							           }
							       });
							AlertDialog logout_dialog = builder.create();
							logout_dialog.show();
						}else{
							((MainActivity) getActivity()).loginTV();
						}
					}
				});
				
				// The tile buttons from here on forward straight to MainActivity; each cast
				// requires that this fragment is hosted by MainActivity.
				imageButton8.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
					((MainActivity) getActivity()).goTVCustom();
					}
				});
				
				imageButton9.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
					((MainActivity) getActivity()).goTVintermittent();
					}
				});
				
				imageButton10.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTVMap();
					}
				});
				
				imageButton11.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTVRace();
					}
				});
		
				
				imageButton12.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTVprofile();
					}
				});
				
				imageButton13.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTVFitness();

					}
				});
				
				imageButton14.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTVWorkout();
						
					}
				});
				
				imageButton15.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTVCompatible();
					}
				});
				
				imageButton16.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTVShare();
					}
				});
				
				// Puts the quick-start entry back and hides the quick-start list before leaving
				// for the system screen, so returning shows the entry button.
				imageButton17.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						start.setVisibility(View.VISIBLE);
						quickStartLL.setVisibility(View.GONE);
						((MainActivity) getActivity()).goTVSystem(); 
						
					}
				});		
				
				// Programme mode, heart-rate and watt tiles; onResume decides which of their
				// containers are visible for the current metertype.
				imageButtonPgmode.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTvPgmode(); 
						
					}
				});
				
				imageButtonHrc.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTvHrc();
						
					}
				});
				
				imageButtonWatt.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((MainActivity) getActivity()).goTvWatt();
						
					}
				});
				//MyAsyncTask
				MyAsyncTask task = new MyAsyncTask();
				// Loads the news list off the UI thread; MyAsyncTask fills mListview in its
				// onPostExecute.
				task.execute();

                // The international area only gets press feedback here; the connect action sits on
                // imageButton27.
                connect = (RelativeLayout) v.findViewById(R.id.international);
                // Connect button: with ADApplication.connectflag set it asks to disconnect,
                // otherwise it starts the connect flow through STARTBT. connectflag becomes true
                // once a console identifies itself in a receiver or a logo callback.
                imageButton27.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View v) {	
                		if(ADApplication.connectflag==true){
	    					AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
	    					mAlertDialog.setMessage(R.string.ok_to_disconnect);
	    					DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int which) {

	    					// Full teardown, repeated in ShowMsgDialog and onResume: console talk
	    					// stops on both function objects, connectflag is cleared, and
	    					// bCancelManually is set so the ACL disconnect broadcast that follows
	    					// does not raise the disconnected warning. Then every Bluetooth
	    					// service is stopped, the LE link held by ActivityFunctionPicker is
	    					// closed, the launch activity is started again and the process exits.
	    					mADFunction.disconnectComWireAdapter();
	    					mADFunction.iConsoleDisconnect();

	    					mADFunctioniRower.disconnectComWireAdapter();
	    					mADFunctioniRower.iConsoleDisconnect(); 
	    					ADApplication.connectflag=false;
	    					bCancelManually = true;
	    					if(mADBluetoothService!=null)
	    					mADBluetoothService.stop();
	    					if(miRowerADBluetoothService!=null)
	    					miRowerADBluetoothService.stop();
	    							doWhenDisconnect();    							
	    							// finishAffinity exists only from API 16 (JELLY_BEAN); older
	    							// devices skip it and rely on the finish call further down.
	    							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
	    								getActivity().finishAffinity();
	    							}
	    							// For metertype 2 the treadmill sport data is also reset for
	    							// reconnect and the static mBluetoothService is stopped and
	    							// cleared.
	    							if(MainActivity.metertype!=0 && MainActivity.metertype==2){
	    								ADSportData.clearForReconnect();
	    								if(mBluetoothService!=null)
	    								mBluetoothService.stop();
	                				mBluetoothService = null;
	    							}      			    							
	                				// Each service is stopped by action name; setPackage makes the
	                				// intent explicit to this app, which API 21 and later require
	                				// for service intents.
	                				Intent intent=new Intent();
									intent.setAction("com.cynovia.cyapi.ADBluetoothService");
									intent.setPackage(getActivity().getBaseContext().getPackageName());
									getActivity().stopService(intent);
									intent.setAction("com.cynovia.cyapi.iRowerADBluetoothService");
									intent.setPackage(getActivity().getBaseContext().getPackageName());
									getActivity().stopService(intent);
			       							
	                				Intent intent01=new Intent();
			       					final Intent intent2=new Intent();
			    					intent2.setAction("com.cynovia.cyapi.ADIRunningBluetoothService");
			    					intent2.setPackage(getActivity().getBaseContext().getPackageName());
			    					getActivity().stopService(intent2);
			    							
			    					intent01.setAction("com.issc.impl.LeService");	
			    					intent01.setPackage(getActivity().getBaseContext().getPackageName());
			    					getActivity().stopService(intent01);
			    							
									getActivity().finish();
									com.api.ADBluetoothService.ogflag=false;
									// Closes the LE connection that ActivityFunctionPicker holds
									// in its static fields and drops the reference, so no GATT
									// link survives the restart.
									if(ActivityFunctionPicker.mService != null) {
										ActivityFunctionPicker.mService.disconnect(ActivityFunctionPicker.mDevice);
										ActivityFunctionPicker.mService.closeGatt(ActivityFunctionPicker.mDevice);
									}
									ActivityFunctionPicker.mService = null;
									// The launch intent of this package with
									// FLAG_ACTIVITY_CLEAR_TOP restarts the app at its entry
									// screen; ABC=0 goes along as an extra.
									Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);  
									i.putExtra("ABC", 0);
									startActivity(i);  
									// Marks the "settings" flag in the AAA preference file before
									// exit; onCreateView resets it to false when
									// ADApplication.firststart is set.
									SharedPreferences settings=getActivity().getSharedPreferences("AAA",Context.MODE_PRIVATE);
									settings.edit().putBoolean("settings",true).commit();
									getActivity().overridePendingTransition(0,0);
									// System.exit ends the whole process at once, so static state
									// such as the service objects and flags starts fresh in the
									// relaunched app.
									System.exit(0);
									ExitActivity.relaunchOnExit =1;	            						
	            	            	}

	            	                };
	            	                // The neutral button runs the teardown; the dialog is not
	            	                // cancelable, so it closes only through OK or Cancel.
	            	                mAlertDialog.setNeutralButton(R.string.ok, OkClick);
	            	                
	            			        mAlertDialog.setNegativeButton(R.string.cancel, null);
	            			        mAlertDialog.setCancelable(false);
	            			        mAlertDialog.show();
                		}else{
                			// Not connected: the same button starts a connect.
                			STARTBT();
                		}
    				}
    			});
                connect.setOnTouchListener(downtsp);        
                
				// re3 is the quick-start overlay and start (re2) the entry area; re3 is static, so
				// it is reachable without a reference to this instance.
				re3 = (RelativeLayout) v.findViewById(R.id.re3); 
				li1 = (LinearLayout) v.findViewById(R.id.li1); 
				li2 = (LinearLayout) v.findViewById(R.id.li2); 
        start = (RelativeLayout) v.findViewById(R.id.re2);
        // Opens the quick-start overlay and builds quick, which has four entries when each view
        // flag is 0 or 1: enabled views first in the fixed order custom, map, mapfavorite, race,
        // then disabled ones with a "1" suffix in the same order. For example view_map=1 with the
        // others 0 gives [map, custom1, mapfavorite1, race1]; entry 0 fills the quickStart2LL slot
        // and imageButton19, entry 1 the quickStart1LL slot and imageButton20.
        imageButton26.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				quickview=1;
				start.setVisibility(View.GONE);
				re3.setVisibility(View.VISIBLE);
				quickStartLL.setVisibility(View.VISIBLE);
				quick = new ArrayList<String>();
				view_custom = settings.getInt("view_custom", 0);
				view_map = settings.getInt("view_map", 0);
				view_mapfavorite = settings.getInt("view_mapfavorite", 0);
				view_race = settings.getInt("view_race", 0);
				
				if(view_custom==1)
					quick.add("custom");
				if(view_map==1)
					quick.add("map");
				if(view_mapfavorite==1)
					quick.add("mapfavorite");
				if(view_race==1)
					quick.add("race");
				
				if(view_custom==0)
					quick.add("custom1");
				if(view_map==0)
					quick.add("map1");
				if(view_mapfavorite==0)
					quick.add("mapfavorite1");
				if(view_race==0)
					quick.add("race1");
				// Logged-out users see both slots invisible and unfocusable; the click listeners
				// for imageButton19 and imageButton20 are attached only in the logged-in branch,
				// and anew each time the overlay opens.
				boolean loginflag=settings.getBoolean("loginflag",false);
				if(loginflag==false){
					quickStart1LL.setVisibility(View.INVISIBLE);
					quickStart2LL.setVisibility(View.INVISIBLE);
					imageButton19.setFocusable(false);
					imageButton20.setFocusable(false);
				}else{
				
				// Slot 0 labels: an enabled entry gets its title and subtitle strings, a disabled
				// one (with the "1" suffix) gets empty labels but stays visible. In the US and
				// Canadian locales listed above, every entry except custom, custom1 and map hides
				// the slot and makes imageButton19 unfocusable.
				if(quick.get(0).equals("custom")){
					textView405.setText(getResources().getString(R.string.hometxt9)); 
					textView406.setText(getResources().getString(R.string.hometxt8));
					quickStart2LL.setVisibility(View.VISIBLE);
					imageButton19.setFocusable(true);
				}
				if(quick.get(0).equals("custom1")){
					textView405.setText(""); 
					textView406.setText("");
					quickStart2LL.setVisibility(View.VISIBLE);
					imageButton19.setFocusable(true);
				}
				if(quick.get(0).equals("map")){
					textView405.setText(getResources().getString(R.string.hometxt11)); 
					textView406.setText(getResources().getString(R.string.hometxt12));
					quickStart2LL.setVisibility(View.VISIBLE);
					imageButton19.setFocusable(true);
				}
				if(quick.get(0).equals("map1")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart2LL.setVisibility(View.INVISIBLE);
						imageButton19.setFocusable(false);
					}else{
						textView405.setText(""); 
						textView406.setText("");
						quickStart2LL.setVisibility(View.VISIBLE);
						imageButton19.setFocusable(true);
					}
				}
				if(quick.get(0).equals("mapfavorite")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart2LL.setVisibility(View.INVISIBLE);
						imageButton19.setFocusable(false);
					}else{
						textView405.setText(getResources().getString(R.string.hometxt2));
						textView406.setText(getResources().getString(R.string.hometxt10));
						quickStart2LL.setVisibility(View.VISIBLE);
						imageButton19.setFocusable(true);
					}
				}
				if(quick.get(0).equals("mapfavorite1")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart2LL.setVisibility(View.INVISIBLE);
						imageButton19.setFocusable(false);
					}else{
						textView405.setText(""); 
						textView406.setText("");
						quickStart2LL.setVisibility(View.VISIBLE);
						imageButton19.setFocusable(true);
					}
				}
				if(quick.get(0).equals("race")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart2LL.setVisibility(View.INVISIBLE);
						imageButton19.setFocusable(false);
					}else{
						textView405.setText(getResources().getString(R.string.hometxt3));
						textView406.setText(getResources().getString(R.string.hometxt8));
						quickStart2LL.setVisibility(View.VISIBLE);
						imageButton19.setFocusable(true);
					}
				}
				if(quick.get(0).equals("race1")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart2LL.setVisibility(View.INVISIBLE);
						imageButton19.setFocusable(false);
					}else{
						textView405.setText(""); 
						textView406.setText("");
						quickStart2LL.setVisibility(View.VISIBLE);
						imageButton19.setFocusable(true);
					}
				}

				// Slot 1 applies the same mapping to textView403, textView404, quickStart1LL and
				// imageButton20.
				if(quick.get(1).equals("custom")){
					textView403.setText(getResources().getString(R.string.hometxt9)); 
					textView404.setText(getResources().getString(R.string.hometxt8));
					quickStart1LL.setVisibility(View.VISIBLE);
					imageButton20.setFocusable(true);
				}
				if(quick.get(1).equals("custom1")){
					textView403.setText(""); 
					textView404.setText("");
					quickStart1LL.setVisibility(View.VISIBLE);
					imageButton20.setFocusable(true);
				}				
				if(quick.get(1).equals("map")){
					textView403.setText(getResources().getString(R.string.hometxt11)); 
					textView404.setText(getResources().getString(R.string.hometxt12));
					quickStart1LL.setVisibility(View.VISIBLE);
					imageButton20.setFocusable(true);
				}
				if(quick.get(1).equals("map1")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart1LL.setVisibility(View.INVISIBLE);
						imageButton20.setFocusable(false);
					}else{
						textView403.setText(""); 
						textView404.setText("");
						quickStart1LL.setVisibility(View.VISIBLE);
						imageButton20.setFocusable(true);
					}
				}
				if(quick.get(1).equals("mapfavorite")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart1LL.setVisibility(View.INVISIBLE);
						imageButton20.setFocusable(false);
					}else{
						textView403.setText(getResources().getString(R.string.hometxt2));
						textView404.setText(getResources().getString(R.string.hometxt10));
						quickStart1LL.setVisibility(View.VISIBLE);
						imageButton20.setFocusable(true);
					}
				}
				if(quick.get(1).equals("mapfavorite1")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart1LL.setVisibility(View.INVISIBLE);
						imageButton20.setFocusable(false);
					}else{
						textView403.setText(""); 
						textView404.setText("");
						quickStart1LL.setVisibility(View.VISIBLE);
						imageButton20.setFocusable(true);
					}
				}
				if(quick.get(1).equals("race")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart1LL.setVisibility(View.INVISIBLE);
						imageButton20.setFocusable(false);
					}else{
						textView403.setText(getResources().getString(R.string.hometxt3)); 
						textView404.setText(getResources().getString(R.string.hometxt8));
						quickStart1LL.setVisibility(View.VISIBLE);
						imageButton20.setFocusable(true);
					}
				}
				if(quick.get(1).equals("race1")){
					if(locale.equals(Locale.CANADA)||locale.equals(Locale.CANADA_FRENCH)||locale.equals(Locale.US)){
						quickStart1LL.setVisibility(View.INVISIBLE);
						imageButton20.setFocusable(false);
					}else{
						textView403.setText(""); 
						textView404.setText("");
						quickStart1LL.setVisibility(View.VISIBLE);
						imageButton20.setFocusable(true);
					}
				}
				
				// Chooses the target from quick.get(0): custom stores UseMode "1" and opens
				// Activity_custommode, the others call a MainActivity navigation method; each
				// target hides the overlay, and all but custom reset quickview to 0. Disabled
				// entries such as custom1 match no branch, so tapping them does nothing.
				imageButton19.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View v) {
	            		if(quick.get(0).equals("")){
	            			((MainActivity) getActivity()).gotoMAP();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(0).equals("custom")){
	    	    			settings.edit().putString("UseMode", "1").commit();
	            		Intent it = new Intent(getActivity(), Activity_custommode.class);
						startActivity(it);
	                		re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(0).equals("map")){
	            			((MainActivity) getActivity()).gotoMAP();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(0).equals("mapfavorite")){
	            			((MainActivity) getActivity()).gotoFavoriteMAP();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(0).equals("race")){	            			
	            			((MainActivity) getActivity()).gotoRACE();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	    			}
	    		});
				// Same dispatch on quick.get(1), except that race goes through goTVRace rather
				// than gotoRACE.
				imageButton20.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(View v) {
	    					
	            		if(quick.get(1).equals("")){
	            			((MainActivity) getActivity()).gotoRACE();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(1).equals("custom")){
	            			settings.edit().putString("UseMode", "1").commit();
		            		Intent it = new Intent(getActivity(), Activity_custommode.class);
							startActivity(it);
		                	re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(1).equals("map")){
	            			((MainActivity) getActivity()).gotoMAP();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(1).equals("mapfavorite")){
	            			if(Locale.getDefault().getCountry().equals("CN")){
	            				
	            			}
	            			((MainActivity) getActivity()).gotoFavoriteMAP();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	            		if(quick.get(1).equals("race")){
	            			((MainActivity) getActivity()).goTVRace();
	                		quickview=0;
	                		re3.setVisibility(View.GONE);
	                    }
	    			}
	    		});
				}
			}
		});
                start.setOnTouchListener(downtsp);
                
                img1 = (ImageView) v.findViewById(R.id.textView2); 
                img2 = (ImageView) v.findViewById(R.id.textView3); 
                img22 = (ImageView) v.findViewById(R.id.img2); 
                img3 = (ImageView) v.findViewById(R.id.textView4); 
                // Quick start: stores UseMode "15", shows a non-cancelable spinner (style 0 is
                // STYLE_SPINNER) and runs MyAsyncTask3, whose onPostExecute dismisses the spinner
                // and starts the metertype's quick-start flow whatever the server answered.
                imageButton18.setOnClickListener(new View.OnClickListener(){
	   				public void onClick(View v) {
	   					settings.edit().putString("UseMode", "15").commit();
	   					mDialog = new ProgressDialog(getActivity()); 
	   			    	mDialog.setMessage("Loading...");
	   			    	mDialog.setCancelable(false);
	   			    	mDialog.setProgressStyle(0);
	   			    	mDialog.show();
	   			    	task3 = new MyAsyncTask3();
	   			    	task3.execute();
	   				}
	   			});
                img1.setOnTouchListener(downtsp);
                img2.setOnTouchListener(downtsp);
                img3.setOnTouchListener(downtsp);
				// Tapping the overlay background closes it and shows the entry area again.
				re3.setOnClickListener(new RelativeLayout.OnClickListener(){
					public void onClick(View v) {
						quickview=0;
						re3.setVisibility(View.GONE);
						start.setVisibility(View.VISIBLE);
					}
				});
				
				// Keeps the display awake while this activity's window is visible.
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
				// getDefaultAdapter returns null on hardware without Bluetooth; STARTBT checks for
				// that. The following startenable(false) keeps quick start disabled until a
				// console connects.
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				startenable(false);
				// Hands the activity to the static myContext field of the com.api service layer.
				com.api.ADBluetoothService.myContext=getActivity();
				
				imageView8 = (ImageView) v.findViewById(R.id.imageView8);		
				imageView14 = (ImageView) v.findViewById(R.id.imageView14);		
				imageView28 = (ImageView) v.findViewById(R.id.imageView28);

				
				// Created here on the UI thread, so services that post to them run those callbacks
				// on the UI thread.
				mHandler = new Handler();	mHandlerirower = new Handler();
				IntentFilter filter = new IntentFilter();					//藍牙連接監控
				filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
				filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
				filter.addAction("android.intent.action.HEADSET_PLUG");
				// mReceiver logs every action it receives but branches only on the three ACL
				// actions and READ.
				filter.addAction("__Comwire__Connection__Timeout__");
				filter.addAction("__Music_Volume_Reachs_Max__");
				filter.addAction("__Sent_Received_Ratio__");
				filter.addAction("READ");
				
				// Registered on mContext and unregistered from it in onDestroy.
				mContext.registerReceiver(mReceiver, filter);

				// Default service intent for the metertype 1 path of onActivityResult.
				mIntent = new Intent(mContext,ADBluetoothService.class);
				
				// Metertype 0 shows the logo at once from the client id the controller already
				// holds, without waiting for a callback.
				if(MainActivity.metertype == 0) {
					proceessLogo();
				}
				
				IntentFilter filteriR = new IntentFilter();					//藍牙連接監控
				filteriR.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
				filteriR.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				filteriR.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
				filteriR.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
				// mReceiveriR branches on the ACL actions, CYReadyForTrainingNotification and
				// CYNotSupportedNotification.
				filteriR.addAction("CYReadyForTrainingNotification");
				filteriR.addAction("CYSportStatusChangedNotification");
				filteriR.addAction("CYNotSupportedNotification");
				filteriR.addAction("READ");
				mContextIR = getActivity();
				mContextIR.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
				mBluetoothAdapterIR = BluetoothAdapter.getDefaultAdapter();
				
				mHandlerIR = new Handler();
				

				mContext.registerReceiver(mReceiveriR, filteriR);
				
		        // Flag 0 binds only if LeService is already running. The next block then starts
		        // LeService and binds again with BIND_AUTO_CREATE through a new SrvConnection
		        // stored in mConn, the one onDestroy unbinds for metertype 2.
		        if (ADApplication.currentapiVersion >= 18) {
		    	    mListener = new GattListener();				
		    		mConn = new SrvConnection();
		    		mContext.bindService(new Intent(getActivity(), LeService.class), mConn, 0);
		    	}
                if (ADApplication.currentapiVersion >= 18) {
                	mListener = new GattListener();
        			mConn = new SrvConnection();
        			// first let's check if we want to use the fake or the real service
        			boolean fake = getActivity().getIntent().getBooleanExtra("USE_FAKE", false);
        			// then we start the service
        			Intent i = new Intent(getActivity(), LeService.class);
        			i.putExtra("USE_FAKE", fake);
        			getActivity().startService(i);
                	getActivity().bindService(new Intent(getActivity(), LeService.class), mConn, Context.BIND_AUTO_CREATE);
                	}      	    	
			// On a first start the AAA "settings" flag written by the disconnect paths is reset to
			// false.
			if(ADApplication.firststart){
			SharedPreferences settings=getActivity().getSharedPreferences("AAA",Context.MODE_PRIVATE);
			boolean flag=settings.getBoolean("settings",false);
			settings.edit().putBoolean("settings",false).commit();
			}
			// Quick start stays disabled until a connect callback or receiver calls
			// startenable(true).
			startenable(false);
			return v;				
	}

	/**
	 * Starts a connect: clears bCancelManually so an unexpected link loss shows the disconnected
	 * warning again, starts and binds LeService on API 18 and up with MainActivity.mConn, and then
	 * either asks the system to enable Bluetooth, resumes an already connected metertype 1
	 * console, or opens ADDeviceListActivity, whose result arrives in onActivityResult.
	 */
	void STARTBT() {
		
		bCancelManually = false;
		// With no adapter only a toast appears, and ADApplication.firststart keeps its value.
		if (mBluetoothAdapter == null) {
			int duration=0;    //  0------>>Toast.LENGTH_SHORT      ; 1------>>Toast.LENGTH_LONG
			Toast.makeText(mContext, "No Bluetooth on this handset", duration).show();

		}else{

			if (MainActivity.currentapiVersion >= 18) {
                // first let's check if we want to use the fake or the real service
        		boolean fake = getActivity().getIntent().getBooleanExtra("USE_FAKE", false);
        		// then we start the service
        		Intent i = new Intent(getActivity(), LeService.class);
        		i.putExtra("USE_FAKE", fake);
        		getActivity().startService(i);
                	getActivity().bindService(new Intent(getActivity(), LeService.class), MainActivity.mConn, Context.BIND_AUTO_CREATE);
                	}
			
			// When Bluetooth is off, the enable prompt is shown instead of the device list.
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);	

			}else{
				if(mADFunction.getServiceState()==ADFunction.ServiceState.StateConnected){				
					if(mADBluetoothService!=null){
						// A connected ADFunction with connection status 0 and sport status 2 is
						// reconnected in place instead of opening the picker; mReceiver uses the
						// same pair of values on ACL_CONNECTED.
						if (mADFunction.getConnectionStatus() == 0 && mADFunction.getSportStatus() == 2){
							mADFunction.iConsoleConnect();
						}
					}
				}else{
					if (mBluetoothAdapter.isEnabled()){
						Log.e("iRower","C1");
						Intent serverIntent = new Intent(mContext, ADDeviceListActivity.class);	
						startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
					}
				}
			}
			// Cleared after any connect attempt on a device with an adapter, so onCreateView's AAA
			// reset runs only before the first one.
			ADApplication.firststart=false;
		}
	}
	
	/**
	 * Whether `connection` is bound; set in onActivityResult and cleared in its
	 * onServiceDisconnected.
	 */
	boolean Bind = false;
    BluetoothAdapter mBluetoothAdapter = null;
    /**
     * True after a user-confirmed or forced disconnect, so mReceiver skips the disconnected
     * warning for the link loss that follows; STARTBT sets it back to false.
     */
    boolean bCancelManually = false;
	
    /**
     * Shows the console-disconnected warning, whose OK runs the full teardown and restart. It does
     * nothing while DISCONNECTED_CUT is set, when the activity is gone or finishing, or once
     * ShowConnectFailDialog has set the mAlertDialog field; the builder declared below shares that
     * name but is a local.
     */
    private void ShowMsgDialog()
	{
		if(DISCONNECTED_CUT != true && getActivity()!=null && !getActivity().isFinishing() && mAlertDialog==null)
		{ 			 		 	
			// The Bluetooth services are stopped before the dialog is built, so the link is closed
			// even when the dialog itself is not shown.
			if(mADBluetoothService!=null){
				mADBluetoothService.stop();
			}
			if(miRowerADBluetoothService!=null){
				miRowerADBluetoothService.stop();
			}
			AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
			mAlertDialog.setTitle(R.string.console_is_disconnected_warning);
			mAlertDialog.setMessage(R.string.console_is_disconnected);
			DialogInterface.OnClickListener OkClick= new DialogInterface.OnClickListener(){
			
			@SuppressLint("InlinedApi") public void onClick(DialogInterface dialog, int which)
			{
				
				// Same teardown as the disconnect confirmation on imageButton27, without the
				// metertype 2 cleanup.
				bCancelManually = true;
  				mADFunction.disconnectComWireAdapter();
  				mADFunction.iConsoleDisconnect();
  				
  				mADFunctioniRower.disconnectComWireAdapter();
  				mADFunctioniRower.iConsoleDisconnect();
  				if(mADBluetoothService!=null){
					mADBluetoothService.stop();
				}
				if(miRowerADBluetoothService!=null){
					miRowerADBluetoothService.stop();
				}
				
						doWhenDisconnect();    							
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							getActivity().finishAffinity();
						}
        				Intent intent=new Intent();
						intent.setAction("com.cynovia.cyapi.ADBluetoothService");
						intent.setPackage(getActivity().getBaseContext().getPackageName());
						getActivity().stopService(intent);
						
        				Intent intent01=new Intent();
       					final Intent intent2=new Intent();
    					intent2.setAction("com.cynovia.cyapi.ADIRunningBluetoothService");
    					intent2.setPackage(getActivity().getBaseContext().getPackageName());
    					getActivity().stopService(intent2);
    							
    					intent01.setAction("com.issc.impl.LeService");	
    					intent01.setPackage(getActivity().getBaseContext().getPackageName());
    					getActivity().stopService(intent01);
    							
						getActivity().finish();
						com.api.ADBluetoothService.ogflag=false;
						if(ActivityFunctionPicker.mService != null) {
							ActivityFunctionPicker.mService.disconnect(ActivityFunctionPicker.mDevice);
							ActivityFunctionPicker.mService.closeGatt(ActivityFunctionPicker.mDevice);
						}
						ActivityFunctionPicker.mService = null;
						Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);  
						i.putExtra("ABC", 0);
						startActivity(i);  
						SharedPreferences settings=getActivity().getSharedPreferences("AAA",Context.MODE_PRIVATE);
						settings.edit().putBoolean("settings",true).commit();
						getActivity().overridePendingTransition(0,0);
						System.exit(0);
						ExitActivity.relaunchOnExit =1;
            	}
            };
            mAlertDialog.setNeutralButton(R.string.ok, OkClick);
            
	        mAlertDialog.setCancelable(false);
	        
	        // The warning appears only while a console counts as connected; otherwise only the
	        // service stops above take effect.
	        if(ADApplication.connectflag==true){
				mAlertDialog.show();
			}
		}
	}

	/**
	 * Builder of the connect-fail dialog; set on the first failure and not cleared in this class,
	 * so that dialog appears at most once per fragment instance and ShowMsgDialog stays silent
	 * afterwards.
	 */
	private AlertDialog.Builder mAlertDialog = null;
	/**
	 * Called from mHandler2 on a StateConnectFail message and from onActivityResult when
	 * getRemoteDevice rejects an address. OK only closes the dialog.
	 */
	private void ShowConnectFailDialog()
	{
		if(getActivity()!=null && !getActivity().isFinishing() && mAlertDialog==null)
		{	 			 		 			
			mAlertDialog = new AlertDialog.Builder(mContext);
			mAlertDialog.setTitle(R.string.warning);
			mAlertDialog.setMessage("Connection fail!");
			DialogInterface.OnClickListener OkClick= new DialogInterface.OnClickListener(){
			
				public void onClick(DialogInterface dialog, int which)
				{

            	}
            };
            mAlertDialog.setNeutralButton(R.string.ok, OkClick);
            
	        mAlertDialog.setCancelable(false);
	        mAlertDialog.show();
		}
	}
	
    /**
     * Connection watcher for metertypes 1 and 3; other metertypes only reach the log lines. On
     * ACL_DISCONNECTED of a machine device (ActivityFunctionPicker.isMachine) over Bluetooth, with
     * no wired link and no manual cancel, it stops console talk and shows the disconnected
     * warning. On ACL_CONNECTED it reconnects when connection status is 0 and sport status 2, and
     * READ triggers the one-time identification display.
     */
    final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    	public void onReceive(Context context, Intent intent) {
    		Log.e("STARTBT","BroadcastReceiver "+MainActivity.metertype);
    		String actionQ = intent.getAction();
    		Log.e("STARTBT",actionQ);
    		
    		if(MainActivity.metertype!=0){
    			if(MainActivity.metertype==1 || MainActivity.metertype==3){
        	        	String action = intent.getAction();
        	        	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        	        	// A disconnect request is only logged; the disconnect is acted on when
        	        	// ACL_DISCONNECTED follows.
        	        	if(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)){
        	        		if(MainActivity.metertype==1){
        	        			if(mADFunction!=null && !mADFunction.isComWire()) {
        	        				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
        	        			}
        	        		}else if(MainActivity.metertype==3){
        	        			if(mADFunctioniRower!=null && !mADFunctioniRower.isComWire()) {
        	        				System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
        	        			}
        	        		}
        	        	}
        	        	else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine(device)){
        	        		if(MainActivity.metertype==1){
        	        			if(mADFunction!=null && !mADFunction.isComWire()){
        	        				if(bCancelManually != true){
        	        					System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
        	        					mADFunction.iConsoleDisconnect();
        	        					ShowMsgDialog();
        	        				}
        	        			}
        	        		}else if(MainActivity.metertype==3){
        	        			if(mADFunctioniRower!=null && !mADFunctioniRower.isComWire()){
        	        				if(bCancelManually != true){
        	        					System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
        	        					mADFunctioniRower.iConsoleDisconnect();
        	        					ShowMsgDialog();
        	        				}
        	        			}
        	        		}
        	        	}else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
        	        		if(MainActivity.metertype==1){
        	        			if(mADFunction!=null && !mADFunction.isComWire() && mADBluetoothService!=null){
        	        				if (mADFunction.getConnectionStatus() == 0 && 
        	        					mADFunction.getSportStatus() == 2)
        	        				{
        	        					mADFunction.iConsoleConnect();
        	        				}
        	        			}
        	        		}else if(MainActivity.metertype==3){
        	        			if(mADFunctioniRower!=null && !mADFunctioniRower.isComWire() && miRowerADBluetoothService!=null){
        	        				if (mADFunctioniRower.getConnectionStatus() == 0 && 
        	        					mADFunctioniRower.getSportStatus() == 2)
        	        				{
        	        					mADFunctioniRower.iConsoleConnect();
        	        				}
        	        			}
        	        		}
        	        	}else if(action.equals("READ")){
        	        		// READ from a metertype 1 console: on the first one after connect
        	        		// (firstflag) with a known ClientID, the machine picture, connected
        	        		// icon and logo are set, quick start is enabled and the ids are
        	        		// stored. ClientID is parsed as a decimal number here, so "12" selects
        	        		// mLogo[12], whereas proceessLogo parses hexadecimal, where "12" would
        	        		// give 18.
        	        		if(MainActivity.metertype==1){
        	        			if(firstflag==true && ADFunction.ClientID!=null){
	        	        			if(Integer.parseInt(ADFunction.ClientID)<mLogo.length){
	        	        				// With metertype 1 these chains set the label
	        	        				// ic_automatic; tablets show picture b with imageView28
	        	        				// visible, phones show ib2x with imageView28 gone.
	        	        				if(MainActivity.metertype==0){
				    						textView415.setVisibility(View.VISIBLE);
				    						textView415.setText(getString(R.string.ib_manual_tension));
				    						if(isTablet(getActivity())){
				    							imageView105.setImageResource(R.drawable.b);	
				    							imageView105.setVisibility(View.VISIBLE);
				    							imageView28.setVisibility(View.GONE);
					    					}else{
					    						imageView105.setImageResource(R.drawable.ib2x);	
					    						imageView28.setVisibility(View.GONE);
					    					}
				    					}
	        				    		else if(MainActivity.metertype==1){
	        				    			textView415.setVisibility(View.VISIBLE);
	        				    			textView415.setText(getString(R.string.ic_automatic));
	        				    			if(isTablet(getActivity())){
	        				    				imageView105.setImageResource(R.drawable.b);
	        				    				imageView105.setVisibility(View.VISIBLE);
	        				    				imageView28.setVisibility(View.VISIBLE);
					    					}else{
					    						imageView105.setImageResource(R.drawable.ib2x);	
					    						imageView28.setVisibility(View.GONE);
					    					}
	        				    		}else if(MainActivity.metertype==2){
				    						textView415.setVisibility(View.VISIBLE);
				    						textView415.setText(getString(R.string.ir_treadmill));
				    						if(isTablet(getActivity())){
					    						imageView105.setImageResource(R.drawable.black);
					    						imageView105.setVisibility(View.VISIBLE);
					    						imageView28.setVisibility(View.VISIBLE);
					    					}else{
					    						imageView105.setImageResource(R.drawable.ir22x);
					    						imageView28.setVisibility(View.GONE);	
					    					}
				    					}else if(MainActivity.metertype==3){
				    						textView415.setVisibility(View.VISIBLE);
				    						textView415.setText(getString(R.string.irower));
				    						if(isTablet(getActivity())){
				    							imageView105.setImageResource(R.drawable.irower);
												imageView105.setVisibility(View.VISIBLE);
				    							imageView28.setVisibility(View.VISIBLE);
				    						}else{
				    							imageView105.setImageResource(R.drawable.irower2);
				    							imageView28.setVisibility(View.GONE);
				    						}
				    					}else if(MainActivity.metertype==4){
				    						textView415.setVisibility(View.VISIBLE);
				    						textView415.setText(getString(R.string.airbike));
				    						if(isTablet(getActivity())){
				    							imageView105.setImageResource(R.drawable.airbike);
				    							imageView105.setVisibility(View.VISIBLE);
				    							imageView28.setVisibility(View.VISIBLE);
				    						}else{
				    							imageView105.setImageResource(R.drawable.airbike2);
				    							imageView28.setVisibility(View.GONE);
				    						}
				    					}
	        				    		img22.setImageResource(R.drawable.andconnected);
	        				    		
	        	        				if(MainActivity.metertype==0){
	        	        					textView415.setVisibility(View.VISIBLE);
	        			    				textView415.setText(getString(R.string.ib_manual_tension));
	        				    			if(isTablet(getActivity())){
	        				    				imageView105.setImageResource(R.drawable.b);	
	        				    				imageView105.setVisibility(View.VISIBLE);
	        				    				imageView28.setVisibility(View.GONE);
	        				    			}else{
	        				    				imageView105.setImageResource(R.drawable.ib2x);	
	        				    				imageView28.setVisibility(View.GONE);	
	        						    	}
	        	        				}else if(MainActivity.metertype==1){
	        	        					textView415.setVisibility(View.VISIBLE);
	        				    			textView415.setText(getString(R.string.ic_automatic));
	        				    			if(isTablet(getActivity())){
		        				    			imageView105.setImageResource(R.drawable.b);
		        				    			imageView105.setVisibility(View.VISIBLE);
		        				    			imageView28.setVisibility(View.VISIBLE);
	        				    			}else{
	        				    				imageView105.setImageResource(R.drawable.ib2x);	
	        				    				imageView28.setVisibility(View.GONE);
	        				    			}
	        	        				}else if(MainActivity.metertype==2){
	        	        					textView415.setVisibility(View.VISIBLE);
	        			    				textView415.setText(getString(R.string.ir_treadmill));
	        				    			if(isTablet(getActivity())){
	        				    				imageView105.setImageResource(R.drawable.black);
	        				    				imageView105.setVisibility(View.VISIBLE);
	        				    				imageView28.setVisibility(View.VISIBLE);
	        				    			}else{
	        				    				imageView105.setImageResource(R.drawable.ir22x);
	        				    				imageView28.setVisibility(View.GONE);	
	        				    			}
	        	        				}else if(MainActivity.metertype==3){
	                        				textView415.setVisibility(View.VISIBLE);
	                        				textView415.setText(getString(R.string.irower));
	                        				if(isTablet(getActivity())){
	                        					imageView105.setImageResource(R.drawable.irower);
	                        					imageView105.setVisibility(View.VISIBLE);
	                        					imageView28.setVisibility(View.VISIBLE);
				    						}else{
				    							imageView105.setImageResource(R.drawable.irower2);
				    							imageView28.setVisibility(View.GONE);
				    						}
	                        			}else if(MainActivity.metertype==4){
				    						textView415.setVisibility(View.VISIBLE);
				    						textView415.setText(getString(R.string.airbike));
				    						if(isTablet(getActivity())){
				    							imageView105.setImageResource(R.drawable.airbike);
				    							imageView105.setVisibility(View.VISIBLE);
				    							imageView28.setVisibility(View.VISIBLE);
				    						}else{
				    							imageView105.setImageResource(R.drawable.airbike2);
				    							imageView28.setVisibility(View.GONE);
				    						}
				    					}
	        	        				// Enables quick start, clears firstflag so later READ
	        	        				// broadcasts skip this block, and sets connectflag, which
	        	        				// turns imageButton27 into a disconnect button.
	        	        				startenable(true);
	        	        				firstflag=false;
	        	        				ADApplication.connectflag = true;
	        	        				if(ADApplication.connectflag==true){
	        	        					// Logo choice: the drawable at mLogo[ClientID] is
	        	        					// shown on the iconbg background, except logo0001,
	        	        					// which gets newbga11. For example ClientID "0" gives
	        	        					// logo0001 on newbga11, and "1" gives cm02 on iconbg.
	        	        					if(mLogo[Integer.parseInt(ADFunction.ClientID)] ==R.drawable.logo_iconsole_tablet_1280x800){
	        	        						if(MainActivity.metertype==0){
	        	        							imageView8.setImageResource(R.drawable.logo0001);
	        	        							imageView8.setBackgroundResource(R.drawable.newbga11);
				        						}else if(MainActivity.metertype==1){
	        	        							imageView8.setImageResource(R.drawable.logo0001);
	        	        							imageView8.setBackgroundResource(R.drawable.newbga11);
				        						}else if(MainActivity.metertype==2){
	        	        							imageView8.setImageResource(R.drawable.logo0001);
	        	        							imageView8.setBackgroundResource(R.drawable.newbga11);
				        						}else if(MainActivity.metertype==3){
	        	        							imageView8.setImageResource(R.drawable.logo0001);
	        	        							imageView8.setBackgroundResource(R.drawable.newbga11);
				        						} 
	        	        					}else {
	        	        						imageView8.setImageResource(mLogo[Integer.parseInt(ADFunction.ClientID)]);
	            				    			imageView8.setBackgroundResource(R.drawable.iconbg);
	        	        						if(mLogo[Integer.parseInt(ADFunction.ClientID)] == R.drawable.logo0001){
	        	        							imageView8.setBackgroundResource(R.drawable.newbga11);
	        	        						} 
	        	        					}
	        	        				}
	        			    			// The ids are stored as received under clientid and
	        			    			// MeterId, replacing earlier values; each edit commits
	        			    			// separately.
	        			    			settings.edit().putString("clientid", ADFunction.ClientID ).commit();
	        				    		settings.edit().putString("MeterId", ADFunction.MeterID ).commit();
	        		    			}
    	        				}
        	        		}else if(MainActivity.metertype==3){	//3	IROWER
        	        			
        	        			// Rower version of the same one-time display, using
        	        			// GCiRowerFunction ids parsed as decimal and bounded by
        	        			// mLogo.length; the ids are also logged.
        	        			if(firstflag==true && GCiRowerFunction.ClientID!=null){
    	        				if(Integer.parseInt(GCiRowerFunction.ClientID)<mLogo.length){
    	        					if(MainActivity.metertype==3){
            							textView415.setVisibility(View.VISIBLE);
            							textView415.setText(getString(R.string.irower));
            							if(isTablet(getActivity())){
		            						imageView105.setImageResource(R.drawable.irower);
		            						imageView105.setVisibility(View.VISIBLE);
		            						imageView28.setVisibility(View.VISIBLE);
		            					}else{
		            						imageView105.setImageResource(R.drawable.irower2);
		            						imageView28.setVisibility(View.GONE);
		            					}
		            				}
            	        			
	        				    img22.setImageResource(R.drawable.andconnected);
		        				if(MainActivity.metertype==3){
		    						textView415.setVisibility(View.VISIBLE);
		    						textView415.setText(getString(R.string.irower));
		    						if(isTablet(getActivity())){
		    							imageView105.setImageResource(R.drawable.irower);
		    							imageView105.setVisibility(View.VISIBLE);
		    							imageView28.setVisibility(View.VISIBLE);
		    						}else{
		    							imageView105.setImageResource(R.drawable.irower2);
		    							imageView28.setVisibility(View.GONE);
		    						}
		    					}
		        				startenable(true);
        	        				firstflag=false;
        	        				ADApplication.connectflag = true;
        	        				if(ADApplication.connectflag==true){
        	        					if(mLogo[Integer.parseInt(GCiRowerFunction.ClientID)] ==R.drawable.logo_iconsole_tablet_1280x800){
        	        						if(MainActivity.metertype==3){
            	        							imageView8.setImageResource(R.drawable.logo0001);
            	        							imageView8.setBackgroundResource(R.drawable.newbga11);
		            						} 
        	        					}else {
        	        						imageView8.setImageResource(mLogo[Integer.parseInt(GCiRowerFunction.ClientID)]);
            				    			imageView8.setBackgroundResource(R.drawable.iconbg);
        	        						if(mLogo[Integer.parseInt(GCiRowerFunction.ClientID)] == R.drawable.logo0001){
        	        							imageView8.setBackgroundResource(R.drawable.newbga11);
        	        						} 
        	        					}
        	        				}
		        			    	settings.edit().putString("clientid", GCiRowerFunction.ClientID ).commit();
		        				     settings.edit().putString("MeterId", GCiRowerFunction.MeterID ).commit();
		        				     Log.e("QQQQQQ",GCiRowerFunction.ClientID+" "+GCiRowerFunction.MeterID);
		        			
						 }
						}
        	        		}
        	        	}
    			}
    		}
    	}
    };
    
	/**
	 * Watcher for the treadmill path, registered for every metertype. It clears sport data when a
	 * link drops and, on the LE path flagged by openBLEflag, stops and drops mBluetoothService; it
	 * reconnects on ACL_CONNECTED, shows machine picture and logo on
	 * CYReadyForTrainingNotification, warns on CYNotSupportedNotification, and runs the sport-data
	 * countdown.
	 */
	private final BroadcastReceiver mReceiveriR = new BroadcastReceiver() {
    	@Override
    	@SuppressLint("NewApi")
    	public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	if(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)){
        		System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
        	}
        	else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && ActivityFunctionPicker.isMachine((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))){
        		System.out.println("BluetoothDevice.ACTION_ACL_DISCONNECTED");
        		if(mBluetoothService!=null){
	        		// With service state 1, connection status 0 and sport status 1, the sport data
	        		// is cleared for reconnect; onResume applies the same test.
	        		if(mBluetoothService.getState() == 1){
	        			if(mFuctionHandlerIR.getConnectionStatus() == 0 && 
	    	        			mFuctionHandlerIR.getSportStatus() == 1)
	    	        		ADSportData.clearForReconnect();
	        		}
        		}
				// Only the LE path sets openBLEflag; its connection is torn down on the first drop
				// and the flag cleared, so a second broadcast does nothing here. Errors from stop
				// are ignored.
				if(ADiRunningFunction.openBLEflag == true){
					ADiRunningFunction.openBLEflag = false;
						try{
							if(mBluetoothService!=null){
								ADSportData.clearForReconnect();
								mBluetoothService.stop();
								mBluetoothService = null;
							}
						}catch(Exception e){}
			}
        		
        	}else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
        		// Reconnects through the function handler when the link returns and the handler
        		// reports connection status 0.
        		if(mBluetoothService!=null){
        			if(mFuctionHandlerIR.getConnectionStatus() == 0)
        				mFuctionHandlerIR.connect();
        		}
        	}else if("CYReadyForTrainingNotification".equals(action)){ 
        		if(imageView8!=null){
                  // Client id type from the treadmill handler, checked against mLogo.length before
                  // indexing; label and picture follow metertype as elsewhere, with ir_treadmill
                  // and picture black or ir22x for metertype 2.
                  int type = mFuctionHandlerIR.getClientIdType(); 				
        		  if(type<mLogo.length){ 
		    			if(MainActivity.metertype==0){   		    				
		    				textView415.setVisibility(View.VISIBLE);
		    				textView415.setText(getString(R.string.ib_manual_tension));
		    				if(isTablet(getActivity())){
		    					imageView105.setImageResource(R.drawable.b);	 
		    					imageView105.setVisibility(View.VISIBLE);   		    					
			    				imageView28.setVisibility(View.GONE);
		    			        }else{
		    			        imageView105.setImageResource(R.drawable.ib2x);
		    			        imageView28.setVisibility(View.GONE);
		    			       }
				    		}
				    		else if(MainActivity.metertype==1){
				    			textView415.setVisibility(View.VISIBLE);
				    			textView415.setText(getString(R.string.ic_automatic));
				    			if(isTablet(getActivity())){
				    				imageView105.setImageResource(R.drawable.b);
				    				imageView105.setVisibility(View.VISIBLE);
				    				imageView28.setVisibility(View.VISIBLE);
				    			}else{
				    				imageView105.setImageResource(R.drawable.ib2x);
				    				imageView28.setVisibility(View.GONE);
				    			}
				    		}else if(MainActivity.metertype==2){
		    					textView415.setVisibility(View.VISIBLE);
		    					textView415.setText(getString(R.string.ir_treadmill));
		    					if(isTablet(getActivity())){
				    				imageView105.setImageResource(R.drawable.black);
				    				imageView105.setVisibility(View.VISIBLE);
				    				imageView28.setVisibility(View.VISIBLE);
			    				}else{
			    					imageView105.setImageResource(R.drawable.ir22x);
			    					imageView28.setVisibility(View.GONE);
			    				}
			    			}else if(MainActivity.metertype==3){
								textView415.setVisibility(View.VISIBLE);
								textView415.setText(getString(R.string.irower));
								if(isTablet(getActivity())){
									imageView105.setImageResource(R.drawable.irower);
									imageView105.setVisibility(View.VISIBLE);
									imageView28.setVisibility(View.VISIBLE);
								}else{
									imageView105.setImageResource(R.drawable.irower2);
									imageView28.setVisibility(View.GONE);
								}
							}else if(MainActivity.metertype==4){
								textView415.setVisibility(View.VISIBLE);
								textView415.setText(getString(R.string.airbike));
								if(isTablet(getActivity())){
									imageView105.setImageResource(R.drawable.airbike);
									imageView105.setVisibility(View.VISIBLE);
									imageView28.setVisibility(View.VISIBLE);
								}else{
									imageView105.setImageResource(R.drawable.airbike2);
									imageView28.setVisibility(View.GONE);
								}
							}
		    			img22.setImageResource(R.drawable.andconnected);	
		    			
				    		// firstflag is cleared here too, but this branch does not check it, so
				    		// each ready notification repeats the display.
				    		firstflag=false;
				    		ADApplication.connectflag = true;
				    		if(ADApplication.connectflag==true){
								if(mLogo[type] ==R.drawable.logo_iconsole_tablet_1280x800){
									if(MainActivity.metertype==0){
										imageView8.setImageResource(R.drawable.logo0001);
										imageView8.setBackgroundResource(R.drawable.newbga11);
										}else if(MainActivity.metertype==1){
										imageView8.setImageResource(R.drawable.logo0001);
										imageView8.setBackgroundResource(R.drawable.newbga11);
										}else if(MainActivity.metertype==2){
									 	imageView8.setImageResource(R.drawable.logo0001);
									 	imageView8.setBackgroundResource(R.drawable.newbga11);
										}
								}else {
								imageView8.setImageResource(mLogo[type]);
						    		 imageView8.setBackgroundResource(R.drawable.iconbg);
									if(mLogo[type] == R.drawable.logo0001){
										imageView8.setBackgroundResource(R.drawable.newbga11);
									} 
								}
							}
				    			// Stored as two-digit lowercase hex of the id plus one: an
				    			// mClientID of 9 is stored as "0a", and 15 as "10".
				    			settings.edit().putString("clientid", String.format("%02x",ADiRunningFunction.mClientID+1) ).commit();
					    		settings.edit().putString("MeterId", String.format("%02x",ADiRunningFunction.mMeterID+1) ).commit();
				    		img22.setImageResource(R.drawable.andconnected);
			    			startenable(true);
		    			}// end if
		    		}    		
        	}else if("CYNotSupportedNotification".equals(action)){
        		// Error dialog built on mContextIR with a fixed message text; OK only closes it.
        		AlertDialog.Builder alert = new AlertDialog.Builder(mContextIR);
            	alert.setTitle(R.string.error);
            	alert.setMessage("your_machine_isn_t_supported");
            	
            	DialogInterface.OnClickListener OkClick= new DialogInterface.OnClickListener(){
            		public void onClick(DialogInterface dialog, int which)
            		{
	            	
            		}
            	};
            	alert.setNeutralButton(R.string.ok,OkClick);
            	alert.show();
        	}else if("CYSportDataChangedNotification".equals(action)){
        		// Countdown while StatusIR is 2 and StatusAction is 1: the first event records
        		// mLastTick, and later events subtract the time since that same tick, which is not
        		// moved forward. Starting at 0 ms, events at 1000 ms and 2500 ms leave 2000 and
        		// then -500, so the key command 1 is sent on the second.
        		if(ADSportData.StatusIR==2 && ADSportData.StatusAction == 1){
       			 	if(mLastTick == 0){
					 mLastTick = (long)System.currentTimeMillis();
					}else{
					mTimeToComsume = mTimeToComsume - ((long)System.currentTimeMillis() - mLastTick);
					if(mTimeToComsume <= 0)
						{
						// A huge remaining time keeps the key command from being sent again on
						// later events.
						mTimeToComsume = 999999999999L;
						mFuctionHandlerIR.sendKeyCommand((byte) 1);
					}
				}
			}
       			 // StatusIR 3 subtracts the elapsed time once more and resets mLastTick to 0, so
       			 // the next status 2 event records a new starting tick.
       			 if(ADSportData.StatusIR==3 && ADSportData.StatusAction == 1){
			 	    if(mLastTick > 0)
					{
						mTimeToComsume = mTimeToComsume - ((long)System.currentTimeMillis() - mLastTick);
					}
	  				mLastTick = 0;			 
				}
       			// StatusIR 1 together with StatusRest 1 stops the sport-data check in the handler.
       			if(ADSportData.StatusIR==1 && ADSportData.StatusRest == 1){
					mFuctionHandlerIR.stopCheckSportData();
					}
        		}
        	}
    };

	/**
	 * True until the first console identification after this fragment is created; cleared by the
	 * READ and ready-for-training paths and not set back to true in this class.
	 */
	boolean firstflag = true;
	
    /**
     * Runs on resume and, through onHiddenChanged, when the home is shown again. Order: the
     * DISCONNECTED_CUT teardown first, then listener registration and state refresh per metertype,
     * then a restart of the news tasks, the login label, and the menu tile visibility.
     */
    @Override
	public void onResume() {  
		super.onResume();
		// While a part is shown over the home, the home stays paused.
		if(isHidden())
			return;
		if(DISCONNECTED_CUT) {
			// DISCONNECTED_CUT alone is not enough: the DISCONNECTED_CUT_SP preference must also
			// be true for the teardown to run; either way both flags end up false.
			if(settings.getBoolean("DISCONNECTED_CUT_SP", false)) {

            	settings.edit().putBoolean("DISCONNECTED_CUT_SP", false).commit();
 				DISCONNECTED_CUT = false;
  				// From here on the steps match the OK handler in ShowMsgDialog, ending in relaunch
  				// and process exit.
  				bCancelManually = true;
  				mADFunction.disconnectComWireAdapter();
  				mADFunction.iConsoleDisconnect();
  				
  				mADFunctioniRower.disconnectComWireAdapter();
  				mADFunctioniRower.iConsoleDisconnect();
				if(mADBluetoothService!=null){
					mADBluetoothService.stop();
				}
				if(miRowerADBluetoothService!=null){
					miRowerADBluetoothService.stop();
				}

						doWhenDisconnect();    							
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							getActivity().finishAffinity();
						}
        				Intent intent=new Intent();
						intent.setAction("com.cynovia.cyapi.ADBluetoothService");
						intent.setPackage(getActivity().getBaseContext().getPackageName());
						getActivity().stopService(intent);
        				Intent intent01=new Intent();
       					final Intent intent2=new Intent();
    					intent2.setAction("com.cynovia.cyapi.ADIRunningBluetoothService");
    					intent2.setPackage(getActivity().getBaseContext().getPackageName());
    					getActivity().stopService(intent2);
    					intent01.setAction("com.issc.impl.LeService");	
    					intent01.setPackage(getActivity().getBaseContext().getPackageName());
    					getActivity().stopService(intent01);
						getActivity().finish();
						com.api.ADBluetoothService.ogflag=false;
						if(ActivityFunctionPicker.mService != null) {
							ActivityFunctionPicker.mService.disconnect(ActivityFunctionPicker.mDevice);
							ActivityFunctionPicker.mService.closeGatt(ActivityFunctionPicker.mDevice);
						}
						ActivityFunctionPicker.mService = null;
						Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);  
						i.putExtra("ABC", 0);
						startActivity(i);  
						SharedPreferences settings=getActivity().getSharedPreferences("AAA",Context.MODE_PRIVATE);
						settings.edit().putBoolean("settings",true).commit();
						getActivity().overridePendingTransition(0,0);
						System.exit(0);
						ExitActivity.relaunchOnExit =1;
			}else {
				settings.edit().putBoolean("DISCONNECTED_CUT_SP", false).commit();
                DISCONNECTED_CUT = false;
			}
		}

		// Metertype 0 registers this fragment with ADSpinningBikeController and refreshes the
		// button state and logo from the controller; metertype 2 clears sport data, and clears it
		// for reconnect on the same test mReceiveriR uses.
		if(MainActivity.metertype!=1){
    		if(MainActivity.metertype==0){
				ADSpinningBikeController.getInstance().setActionListener(this);
		        onSpinningBikeConnectionStatusChanged();
		        proceessLogo();
    		}
    		else if(MainActivity.metertype==2){
            	ADSportData.clear();
    			if(mBluetoothService!=null){
    				int status = mBluetoothService.getState();
        	        if(status == 1){
        	        	if(mFuctionHandlerIR.getConnectionStatus() == 0 && 
        	        			mFuctionHandlerIR.getSportStatus() == 1)
        	        		ADSportData.clearForReconnect();
        	        	}
    			}
            	// System.gc only asks the VM for a collection; it does not force one.
            	System.gc();
    		}else if(MainActivity.metertype==3){
				
    		}
    	}
		// The air bike listener is registered for every metertype and the shared status check runs
		// again; onPause removes that listener only for metertype 4.
		GCAIRBIKEgBikeController.getInstance().setActionListener(this);
		onSpinningBikeConnectionStatusChanged();
        // cancel(true) stops any chain still running from the previous resume; task1 then starts a
        // fresh one and itself starts task2 when it finishes.
        if(task1!=null)
        	task1.cancel(true);
		if(task2!=null)
        	task2.cancel(true);
		task1 = new MyAsyncTask1();
		task1.execute();

		// The login label is refreshed on every resume, so a login or logout done on another
		// screen shows here.
		boolean loginflag=settings.getBoolean("loginflag",false);

		if(loginflag==true){
			textView395.setText(getResources().getString(R.string.menu_txt12));
		}else{
			textView395.setText(getResources().getString(R.string.menu_txt1));
		}
		
		// Net visibility after this block: menuHrc always visible, menuWatt visible only for
		// metertype 1, and menu03 hidden only for metertype 2.
		menuHrc.setVisibility(View.VISIBLE);
		menuPgmode.setVisibility(View.GONE);
		menuWatt.setVisibility(View.GONE);
		if(MainActivity.metertype==2){
			menu03.setVisibility(View.GONE);
			menuPgmode.setVisibility(View.VISIBLE);
		}else{
			menu03.setVisibility(View.VISIBLE);
			if(MainActivity.metertype==1){
				menuPgmode.setVisibility(View.VISIBLE);
				menuWatt.setVisibility(View.VISIBLE);
			}else if(MainActivity.metertype==3){
				
			}
		}
	}
	
    /**
     * Resets the quick-start area to its entry state and detaches this fragment from the
     * controller of the current metertype.
     */
    @Override
	public void onPause() {  
        super.onPause();
        start.setVisibility(View.VISIBLE);
        quickStartLL.setVisibility(View.GONE);
        if(MainActivity.metertype!=1){
        	if(MainActivity.metertype==0) {
        		ADSpinningBikeController.getInstance().setActionListener(null);
        	} else if(MainActivity.metertype==4) {
        		GCAIRBIKEgBikeController.getInstance().setActionListener(null);
        	}
        }
    } 
    
    /** A part shown over the home pauses it; the home resumes when it is shown again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden)
        	onPause();
        else
        	onResume();
    }
    
    /**
     * Synchronized on the fragment and on mContext; clearing the field makes a second call a
     * no-op.
     */
    protected synchronized void dismissConnectingDialog()
    {
        if(mConnectingDialog != null)
        {
            synchronized(mContext){
                mConnectingDialog.dismiss();
                mConnectingDialog = null;
            }
        }
    }

    /**
     * The passed status is not used; the shared check below reads the current status from both
     * controllers.
     */
    @Override
    public void onSpinningBikeConnectionStatusChanged(int connectionStatus){
        onSpinningBikeConnectionStatusChanged();
        if (ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 4) {
        }
    }
	
	/**
	 * Shared status check for metertypes 0 and 4. Spinning status 2 enables quick start whatever
	 * the air bike reports, and the reverse holds too. With spinning 1 and air bike 0 the
	 * both-connecting test fails, so the connecting dialog is dismissed and quick start disabled;
	 * the dialog stays only when both report 1.
	 */
	public void onSpinningBikeConnectionStatusChanged(){
        if(MainActivity.metertype==0 || MainActivity.metertype==4){
        	// status 2: connected, 1: connecting
        	if(ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 2
        			|| GCAIRBIKEgBikeController.getInstance().getSpinningBikeConnectionStatus() == 2){ 
        		startenable(true);
        		dismissConnectingDialog();
        	}
        	else {
        		if(!(ADSpinningBikeController.getInstance().getSpinningBikeConnectionStatus() == 1
        			&& GCAIRBIKEgBikeController.getInstance().getSpinningBikeConnectionStatus() == 1)){
        			dismissConnectingDialog();
        		}
        		startenable(false);
        	}	        
        }
    }
	
	/**
	 * true restores the normal quick-start icon and makes imageButton26 clickable, enabled and
	 * focusable, and imageButton18, 19 and 20 focusable; false greys imageButton26, shows the
	 * hrc_black_85 icon, disables it and takes focus away from all four buttons.
	 */
	void startenable(boolean b){
		if(b){
			imageButton26.setImageResource(R.drawable.index_tv_4_1);
			imageButton26.setClickable(true);
			imageButton26.setEnabled(true);
			imageButton26.setFocusable(true);
			imageButton18.setFocusable(true);
			imageButton19.setFocusable(true);
			imageButton20.setFocusable(true);
		}else{
			imageButton26.setBackgroundColor(Color.GRAY);
			imageButton26.setImageResource(R.drawable.hrc_black_85);
			imageButton26.setClickable(false);
			imageButton26.setEnabled(false);
			imageButton26.setFocusable(false);
			imageButton18.setFocusable(false);
			imageButton19.setFocusable(false);
			imageButton20.setFocusable(false);
		}
	}
	
	/**
	 * MyAsyncTask3 starts no activity for metertype 0, so the quick-start screen opens here when
	 * the controller reports status 1.
	 */
	@Override
	public void onSpinningBikeStatusChanged(int status) {
		if(status==1){
			Intent intent=new Intent(mContext,Activity_quickstartmode.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Air bike counterpart: status 1 opens Activity_quickstartmode_AIRBIKE.
	 */
	@Override
	public void onAIRBIKEStatusChanged(int status) {
		if(status==1) {
			Intent intent = new Intent(mContext,Activity_quickstartmode_AIRBIKE.class);
			startActivity(intent);
		}
	}

    /**
     * Air bike connection changes reuse the shared status check.
     */
    @Override
    public void onAIRBIKEConnectionStatusChanged(int connectionStatus) {
    	onSpinningBikeConnectionStatusChanged();
	}
    
    /**
     * The sport-data, target and heart-rate-mode callbacks from here on are empty; both listener
     * interfaces declare them, so they must be present.
     */
    @Override
    public void onSpinningBikeDidReceiveSportData(ADSportData sportData){
        
    }
    
	@Override
	public void onAIRBIKEDidReceiveSportData(ADSportData sportData) {
	
	}
	
	@Override
	public void onAIRBIKEPlusExceedTargetMinus10() {

	}

	@Override
	public void onAIRBIKEPlusLowerThanTargetMinus10() {

	}

	@Override
	public void onAIRBIKEPlusExceedTarget() {

	}

	@Override
	public void onAIRBIKEPlusLowerThanTarget() {

	}

	/**
	 * Air bike logo event: marks the console connected and refreshes the display; proceessLogo
	 * reads the air bike ids when metertype is 4.
	 */
	@Override
	public void onAIRBIKEDidReceiveLogo(int resourceId) {
		ADApplication.connectflag = true;
		proceessLogo();
	}
	
	@Override
	public void onSpinningBikeHeartRateModeEnableChange(boolean isHeartRateModeEnable){
		
	}
	
	@Override
	public void onAIRBIKEHeartRateModeEnableChange(boolean isHeartRateModeEnable) {

	}
	
	@Override
    public void onSpinningBikePlusExceedTargetMinus10() {
        
    }
    
	@Override
    public void onSpinningBikePlusLowerThanTargetMinus10() {
        
    }
    
	@Override
    public void onSpinningBikePlusExceedTarget() {
        
    }
    
	@Override
    public void onSpinningBikePlusLowerThanTarget() {
        
    }
	
	/**
	 * Spinning bike logo event: marks the console connected and refreshes the display from the
	 * spinning bike ids.
	 */
	@Override
	public void onSpinningBikeDidReceiveLogo(int resourceId) {
		ADApplication.connectflag = true;
		proceessLogo();
	}
	
	/**
	 * Shows logo, machine picture and connected icon for metertypes 0 and 4. The client id is
	 * parsed as hexadecimal, so "1f" selects mLogo[31], while "31" gives 49, which fails the bound
	 * check and leaves the pictures as they were. Ids are stored in settings before that check,
	 * and a non-hex id throws NumberFormatException from the parse, which sits outside the try.
	 */
	private void proceessLogo() {
		int type = Integer.parseInt(ADSpinningBikeController.getInstance().getmClientId(), 16);
		// 加上紀錄
		settings.edit().putString("clientid", ADSpinningBikeController.getInstance().getmClientId() ).commit();
		settings.edit().putString("MeterId", ADSpinningBikeController.getInstance().getmMeterId() ).commit();
		
		// For metertype 4 the air bike ids replace the spinning bike ones, both for the index and
		// for the stored values.
		if(MainActivity.metertype==4){
			type = Integer.parseInt(GCAIRBIKEgBikeController.getInstance().getmClientId(), 16);
			// 加上紀錄
			settings.edit().putString("clientid", GCAIRBIKEgBikeController.getInstance().getmClientId() ).commit();
			settings.edit().putString("MeterId", GCAIRBIKEgBikeController.getInstance().getmMeterId() ).commit();
		}
		// ADApplication.gg gates the update: a call made while it is false only sets it to true at
		// the end, so the display changes from the next call on.
		if(ADApplication.gg ==true){
			
			if(type < mLogo.length)
			{
				try {
					// Images change only while connectflag is set; the logo rule matches the
					// receivers: logo0001 on newbga11, any other entry on iconbg.
					if(ADApplication.connectflag==true){
				     	img22.setImageResource(R.drawable.andconnected);
	
					if(mLogo[type] ==R.drawable.logo_iconsole_tablet_1280x800){
						if(MainActivity.metertype==0){
							imageView8.setImageResource(R.drawable.logo0001);
							imageView8.setBackgroundResource(R.drawable.newbga11);
						}else if(MainActivity.metertype==1){
							imageView8.setImageResource(R.drawable.logo0001);
							imageView8.setBackgroundResource(R.drawable.newbga11);
						}else if(MainActivity.metertype==2){
							imageView8.setImageResource(R.drawable.logo0001);
							imageView8.setBackgroundResource(R.drawable.newbga11);
						}
						    }else {
							imageView8.setImageResource(mLogo[type]);
					    	imageView8.setBackgroundResource(R.drawable.iconbg);
							if(mLogo[type] == R.drawable.logo0001){
								imageView8.setBackgroundResource(R.drawable.newbga11);
							}
						    }
						if(MainActivity.metertype==0){
							textView415.setVisibility(View.VISIBLE);
	        				textView415.setText(getString(R.string.ib_manual_tension));
	        				if(isTablet(getActivity())){
	        					imageView105.setImageResource(R.drawable.b);	
	        					imageView105.setVisibility(View.VISIBLE);
	        					imageView28.setVisibility(View.GONE);
		    				}else{
		    					imageView105.setImageResource(R.drawable.ib2x);	
		    					imageView28.setVisibility(View.GONE);
		    				}
	        			}else if(MainActivity.metertype==1){
	        				textView415.setVisibility(View.VISIBLE);
	        				textView415.setText(getString(R.string.ic_automatic));
	        				if(isTablet(getActivity())){
	        					imageView105.setImageResource(R.drawable.b);
	        					imageView105.setVisibility(View.VISIBLE); 
	        					imageView28.setVisibility(View.VISIBLE); 
		    				}else{
		    					imageView105.setImageResource(R.drawable.ib2x);	
		    					imageView28.setVisibility(View.GONE); 
		    				}
	        			}else if(MainActivity.metertype ==2){
	        				textView415.setVisibility(View.VISIBLE);
	        				textView415.setText(getString(R.string.ir_treadmill));
	        				if(isTablet(getActivity())){
	        					imageView105.setImageResource(R.drawable.black);
	        					imageView105.setVisibility(View.VISIBLE); 
	        					imageView28.setVisibility(View.VISIBLE); 
		    				}else{
		    					imageView105.setImageResource(R.drawable.ir22x);	
		    					imageView28.setVisibility(View.GONE); 
		    				}	
	        			}
						else if(MainActivity.metertype==3){
	        				textView415.setVisibility(View.VISIBLE);
	        				textView415.setText(getString(R.string.irower));
	        				if(isTablet(getActivity())){
	        					imageView105.setImageResource(R.drawable.irower);
								imageView105.setVisibility(View.VISIBLE);  
	        					imageView28.setVisibility(View.VISIBLE); 
		    				}else{
		    					imageView105.setImageResource(R.drawable.irower2);	
		    					imageView28.setVisibility(View.GONE); 
		    				}
	        			}
						else if(MainActivity.metertype==4){
        					textView415.setVisibility(View.VISIBLE);
                            textView415.setText(getString(R.string.airbike));
        	 				if(isTablet(getActivity())){
        	 					imageView105.setImageResource(R.drawable.airbike);
							    imageView105.setVisibility(View.VISIBLE);  
                 				imageView28.setVisibility(View.VISIBLE); 
        	 				}else{
        	 					imageView105.setImageResource(R.drawable.airbike2);	
							    imageView28.setVisibility(View.GONE); 
        	 				}
                    	}
				}
			    } catch (Exception e) {
				    }//catch
				}
					// imageView8 is made visible whenever gg is set, including when the id was out
					// of range.
					imageView8.setVisibility(View.VISIBLE);
			}
		
	ADApplication.gg =true;
	}	
	
	/**
	 * Another way into the picker: stops the treadmill service and, on API 18 and up, LeService
	 * before opening ADDeviceListActivity, whose result then goes through onActivityResult.
	 */
	public void tryBTDeviceSelection()
    {	    	
    		// Stopped by action name with setPackage, which makes the service intent explicit to
    		// this app.
    		Intent mServiceIntent=new Intent("com.cynovia.cyapi.ADIRunningBluetoothService");
		mServiceIntent.setPackage(mContext.getPackageName());
		mContext.stopService(mServiceIntent);

		if (ADApplication.currentapiVersion >= 18) {
			Intent mServiceIntent01=new Intent("com.issc.impl.LeService");
			mServiceIntent01.setPackage(mContext.getPackageName());
			mContext.stopService(mServiceIntent01);
		}
    		
    	Log.e("iRower","C3"); 
    	Intent serverIntent = new Intent(mContextIR, ADDeviceListActivity.class);	
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    	return;
    } 
	
	/**
	 * Fetches fitness tracer data: posts the account email, language, unit flags, OS and the
	 * current GMT time to fitnessTracer.asp under MainActivity.fithiwayUrl with 20-second connect
	 * and read timeouts. The result is the body on HTTP 200, an empty string on any other status,
	 * and "x" on any exception.
	 */
	public class MyAsyncTask1 extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String mpUnit; 
			String mpUnit2; 
			// view_km and view_cal become the form values "" when 0 and "1" otherwise.
			int view_km=settings.getInt("view_km", 0);
			int view_cal=settings.getInt("view_cal", 0);		
			if(view_km==0){
				mpUnit="";
			}else{mpUnit="1";}	
			if(view_cal==0){
				mpUnit2="";
			}else{mpUnit2="1";}
			
			// Minutes come from the pattern and seconds are fixed, so 14:05 GMT is sent with the
			// time part 14:05:00.
			SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
			String gmtTime = dateformat3.format(new Date())+":00";
			String result = "";
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/fitnessTracer.asp");
			List<NameValuePair> params1=new ArrayList<NameValuePair>(); 
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
			params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
			params1.add(new BasicNameValuePair("mpUnit", mpUnit));
			params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
			params1.add(new BasicNameValuePair("os", "Android"));
			params1.add(new BasicNameValuePair("mpMID", "11"));
			params1.add(new BasicNameValuePair("nowtim", gmtTime));
			try {
			    httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient	defaultHttpClient =new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				
				if (httpResponse.getStatusLine().getStatusCode() == 200){ 
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}
		/**
		 * Starts task2 first on every outcome. Then "x" shows toast_txt6 in textView75, and any
		 * other result is parsed as a JSON array whose first object's ten fields go into the
		 * Fit_HI_WAY preferences. All values are read before any is written, so a missing key
		 * stores nothing; parse errors, including those from the empty string of a non-200 reply,
		 * are ignored.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			task2 = new MyAsyncTask2();
			task2.execute();
			String message,fnid,fnDate,fnName,fnUnit,fnUnitTitle,fnValue,fnFinalValue,slogan,AvgSpeed,fnKind;
			if ("x".equals(result)){
				TextView textView75 = (TextView) v.findViewById(R.id.textView75); 
				textView75.setText(getResources().getString(R.string.toast_txt6));
			}else{
				try{
					JSONArray jsonArray=new JSONArray(result);
					JSONObject jsonObject=jsonArray.getJSONObject(0);

					SharedPreferences mPrefs=getActivity().getSharedPreferences("Fit_HI_WAY",Context.MODE_PRIVATE);

						fnid = null;
						fnDate = null;
						fnName = null;
						fnUnit = null;
						fnUnitTitle = null;
						fnValue = null;
						fnFinalValue = null;
						slogan = null;
						AvgSpeed = null;
						fnKind = null;
						if(result!=null){
							fnid=jsonObject.getString("fnid");
							fnDate=jsonObject.getString("fnDate");
							fnName=jsonObject.getString("fnName");
							fnUnit=jsonObject.getString("fnUnit");
							fnUnitTitle=jsonObject.getString("fnUnitTitle");
							fnValue=jsonObject.getString("fnValue");
							fnFinalValue=jsonObject.getString("fnFinalValue");
							slogan=jsonObject.getString("slogan");
							AvgSpeed=jsonObject.getString("AvgSpeed");
							fnKind=jsonObject.getString("fnKind");
							  
							// Each value is committed in its own edit, so each commit writes the
							// preference file separately.
							mPrefs.edit().putString("fnid", fnid).commit();
							mPrefs.edit().putString("fnDate", fnDate).commit();
							mPrefs.edit().putString("fnName", fnName).commit();
							mPrefs.edit().putString("fnUnit", fnUnit).commit();
							mPrefs.edit().putString("fnUnitTitle", fnUnitTitle).commit();
							mPrefs.edit().putString("fnValue", fnValue).commit();
							mPrefs.edit().putString("fnFinalValue", fnFinalValue).commit();
							mPrefs.edit().putString("slogan", slogan).commit();
							mPrefs.edit().putString("AvgSpeed", AvgSpeed).commit();
							mPrefs.edit().putString("fnKind", fnKind).commit();	
						}else{
							message=jsonObject.getString("message");
							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						}
				}catch(Exception e){

				}
			}
		}
	}
	
	/**
	 * Fetches the day figures from getfitnessday.asp with the same form fields as MyAsyncTask1
	 * except os, and on success stores fnValue and fnFinalValue as fnValue_day and
	 * fnFinalValue_day. In this class it is started only from MyAsyncTask1's onPostExecute and
	 * cancelled in onResume and onDestroy.
	 */
	public class MyAsyncTask2 extends AsyncTask<String, Integer, String> {
		String message,fnUnit,fnValue,fnFinalValue,success;
		String mpUnit; 
		String mpUnit2; 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			int view_km=settings.getInt("view_km", 0);
			int view_cal=settings.getInt("view_cal", 0);		
			if(view_km==0){
				mpUnit="";
			}else{mpUnit="1";}	
			if(view_cal==0){
				mpUnit2="";
			}else{mpUnit2="1";}
			
			SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
			String gmtTime = dateformat3.format(new Date())+":00";
			String result = "";
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/getfitnessday.asp");
			List<NameValuePair> params1=new ArrayList<NameValuePair>(); 
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
			params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
			params1.add(new BasicNameValuePair("mpUnit", mpUnit));
			params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
			params1.add(new BasicNameValuePair("mpMID", "11"));
			params1.add(new BasicNameValuePair("nowtim", gmtTime));

			try {
			    httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient	defaultHttpClient =new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				
				if (httpResponse.getStatusLine().getStatusCode() == 200){ 
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}
			
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "x" leaves the stored day figures unchanged.
			if ("x".equals(result)){
				
			}else{
				try{
					JSONArray jsonArray=new JSONArray(result);
					JSONObject jsonObject=jsonArray.getJSONObject(0);
						if(result!=null){
							message=jsonObject.getString("message");
							fnUnit=jsonObject.getString("fnUnit");
							fnValue=jsonObject.getString("fnValue");
							fnFinalValue=jsonObject.getString("fnFinalValue");
							success=jsonObject.getString("success");
							settings.edit().putString("fnValue_day", fnValue ).commit();
							settings.edit().putString("fnFinalValue_day", fnFinalValue ).commit();
						
						}else{
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						}
				}catch(Exception e){

				}
			}
			
					
		}
	}	
	
	/**
	 * Same request as MyAsyncTask2, run from the quick-start button; it refreshes the day figures
	 * and then starts quick start.
	 */
	public class MyAsyncTask3 extends AsyncTask<String, Integer, String> {
		String message,fnUnit,fnValue,fnFinalValue,success;
		String mpUnit; 
		String mpUnit2; 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			int view_km=settings.getInt("view_km", 0);
			int view_cal=settings.getInt("view_cal", 0);		
			if(view_km==0){
				mpUnit="";
			}else{mpUnit="1";}	
			if(view_cal==0){
				mpUnit2="";
			}else{mpUnit2="1";}
			
			SimpleDateFormat dateformat3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			dateformat3.setTimeZone(TimeZone.getTimeZone("GMT"));
			String gmtTime = dateformat3.format(new Date())+":00";
			String result = "";
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpPost httpRequest = new HttpPost(MainActivity.fithiwayUrl+"/app/getfitnessday.asp");
			List<NameValuePair> params1=new ArrayList<NameValuePair>(); 
			params1.add(new BasicNameValuePair("Email", settings.getString("acc_str","")));
			params1.add(new BasicNameValuePair("Lang", Locale.getDefault().getLanguage()));
			params1.add(new BasicNameValuePair("mpUnit", mpUnit));
			params1.add(new BasicNameValuePair("mpUnit2", mpUnit2));
			params1.add(new BasicNameValuePair("mpMID", "11"));
			params1.add(new BasicNameValuePair("nowtim", gmtTime));

			try {
			    httpRequest.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
				DefaultHttpClient	defaultHttpClient =new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
				
				if (httpResponse.getStatusLine().getStatusCode() == 200){ 
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "x";
			}
			
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {

		}
		/**
		 * Dismisses the spinner and starts quick start on the "x" path and, through finally, on
		 * every other result, so a failed server call never holds back quick start. Per metertype:
		 * 0 and 4 set heart-rate sensor type 0 and call quickStartWithDistanceUnit with unit 0 and
		 * the stored gear ratio (default 1); 1 opens Activity_quickstartmode; 2 sets NextView and
		 * TrainingType, then opens ADLoadingActivity; 3 stops console talk before opening
		 * IRowerQuickStart.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("x".equals(result)){
				mDialog.dismiss();
				if(MainActivity.metertype==0){
			 		ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
		    		ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(0,settings.getFloat("gearRatioNum", 1));
				}else if(MainActivity.metertype==1){
					
					Intent it = new Intent(getActivity(), Activity_quickstartmode.class);
						startActivity(it);
						
				}else if(MainActivity.metertype==2){
					ADSportData.NextView = Activity_quickstartmode.class;
					ADSportData.TrainingType = ADSportData.TrainingTypeQuickStart;
					Intent intent = new Intent(mContextIR,ADLoadingActivity.class);
					startActivity(intent);
				}else if(MainActivity.metertype ==3){
					mADFunctioniRower.iConsoleDisconnect();
					Intent mIntentADQuickStart = new Intent(mContext,IRowerQuickStart.class);
					startActivity(mIntentADQuickStart);
				}else if(MainActivity.metertype ==4){
					// The air bike reads its gear ratio from gearRatioNum_airbike, kept apart from
					// the spinning bike's gearRatioNum.
					GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
					GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0,settings.getFloat("gearRatioNum_airbike", 1));
				}
	    		re3.setVisibility(View.GONE);
			}else{
				try{
					JSONArray jsonArray=new JSONArray(result);
					JSONObject jsonObject=jsonArray.getJSONObject(0);
						if(result!=null){
							message=jsonObject.getString("message");
							fnUnit=jsonObject.getString("fnUnit");
							fnValue=jsonObject.getString("fnValue");
							fnFinalValue=jsonObject.getString("fnFinalValue");
							success=jsonObject.getString("success");
							settings.edit().putString("fnValue_day", fnValue ).commit();
							settings.edit().putString("fnFinalValue_day", fnFinalValue ).commit();
						
						}else{
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						}
				}catch(Exception e){

				}finally{
					// Runs after both a stored result and a parse error, so quick start follows
					// every non-"x" reply as well.
					mDialog.dismiss();
					if(MainActivity.metertype==0){
				 		ADSpinningBikeController.getInstance().setHeartRateSensorType(0);
			    		ADSpinningBikeController.getInstance().quickStartWithDistanceUnit(0,settings.getFloat("gearRatioNum", 1));
					}else if(MainActivity.metertype==1){
						
						
						Intent it = new Intent(getActivity(), Activity_quickstartmode.class);
							startActivity(it);
						
					}else if(MainActivity.metertype==2){ 
						ADSportData.NextView = Activity_quickstartmode.class;
						ADSportData.TrainingType = ADSportData.TrainingTypeQuickStart;
						Intent intent = new Intent(mContextIR,ADLoadingActivity.class);
						startActivity(intent);
					}else if(MainActivity.metertype ==3){
						mADFunctioniRower.iConsoleDisconnect();
						Intent mIntentADQuickStart = new Intent(mContext,IRowerQuickStart.class);
						 startActivity(mIntentADQuickStart);
					}else if(MainActivity.metertype ==4){
						GCAIRBIKEgBikeController.getInstance().setHeartRateSensorType(0);
						GCAIRBIKEgBikeController.getInstance().quickStartWithDistanceUnit(0,settings.getFloat("gearRatioNum_airbike", 1));
					}
		    		re3.setVisibility(View.GONE);
				}
			}
					
		}
	}	
	
	
	/**
	 * Loads news through GetNewsDAO on a background thread. A result of "x" shows toast_txt6 in
	 * textView75; any other result is parsed into newsItems, which fill mListview, and a tap opens
	 * NewsContent with that item's URL and subject. The placeholder image hides once the list has
	 * at least one row.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {
		GetNewsDAO dao = new GetNewsDAO();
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
			if ("x".equals(result)){
				TextView textView75 = (TextView) v.findViewById(R.id.textView75); 
				textView75.setText(getResources().getString(R.string.toast_txt6));
			}else{
				newsItems = dao.getNewsListFromJson(result);
				adapter = new Adapter_home(getActivity(), newsItems);
				mListview.setAdapter(adapter);
				// The click reads newsItems at tap time, by the tapped row's position.
				mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{ 
						Intent intent = new Intent(getActivity(), NewsContent.class); 
						intent.putExtra("urlstr", newsItems.get(position).getNewsURL());
						intent.putExtra("Subject", newsItems.get(position).getSubject());
						startActivity(intent);		
					}
				});
				if(mListview.getCount()>0){
					imageViewinitbgnews.setVisibility(View.GONE);
				}
			}
		}
	}	
	
	/**
	 * Keeps the LeService instance obtained from its LocalBinder and attaches mListener; mService
	 * goes back to null when the service disconnects.
	 */
	class SrvConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			mService = ((LeService.LocalBinder) binder).getService();
			mService.addListener(mListener);		    	
		}
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			}
	};
	
	/**
	 * Gatt listener that relies on the ListenerHelper base behaviour, constructed with the fixed
	 * name "ActivityMain".
	 */
	class GattListener extends Gatt.ListenerHelper {
		GattListener() {
			super("ActivityMain");
			}
	};
	
	/**
	 * Stops the Bluetooth service of each function object whose interface is Bluetooth; both
	 * branches overwrite the shared mIntent, leaving it pointing at the last service stopped.
	 */
	private void doWhenDisconnect() {
		if(mADFunction.getServiceInterface()==ADFunction.ServiceInterface.ServiceInterfaceBluetooth){
			mIntent = new Intent(mContext,ADBluetoothService.class);
			mContext.stopService(mIntent);			
			}
		 if(mADFunctioniRower.getServiceInterface()==GCiRowerFunction.ServiceInterface.ServiceInterfaceBluetooth){ 
				mIntent = new Intent(mContext,iRowerADBluetoothService.class);
				mContext.stopService(mIntent);			
        		}		
		}
	
}
