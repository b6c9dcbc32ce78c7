package quaveza.giant.com.fit_hi_way_tv.BTSearch;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.api.ADBluetoothService;
import com.issc.gatt.Gatt;
import com.issc.impl.LeService;

import quaveza.giant.com.fit_hi_way_tv.R;

/**
 * Connects the device chosen in the device list over LeService, then hands it on to
 * ActivityTransparent, which probes it, and passes that screen's result back. The service and the
 * device stay in the statics for the screens that disconnect later.
 */
public class ActivityFunctionPicker extends Activity {
	public static LeService mService;
	public static BluetoothDevice mDevice;
	private static final int REQUEST_PROBE = 1;

	private boolean mProbing = false;
	private boolean mBound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_picker);
		mDevice = getIntent().getParcelableExtra("the_device_been_choosen");
		// the bike controllers are connected to this device once it is identified
		ADBluetoothService.mDevice = mDevice;
		((TextView) findViewById(R.id.picker_device)).setText(getString(R.string.connecting_to, mDevice.getAddress()));
		mBound = bindService(new Intent(this, LeService.class), mConn, Context.BIND_AUTO_CREATE);
	}

	/** Whether a Bluetooth event's device is the machine chosen here, not another device. */
	public static boolean isMachine(BluetoothDevice device) {
		return device != null && device.equals(mDevice);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PROBE) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mService != null) {
			mService.rmListener(mListener);
		}
		if (mBound) {
			unbindService(mConn);
		}
		super.onDestroy();
	}

	private void probe() {
		if (!mProbing && !isFinishing()) {
			mProbing = true;
			Intent i = new Intent(this, ActivityTransparent.class);
			i.putExtra("the_device_been_choosen", mDevice);
			startActivityForResult(i, REQUEST_PROBE);
		}
	}

	private final ServiceConnection mConn = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((LeService.LocalBinder) service).getService();
			mService.addListener(mListener);
			if (mService.getConnectionState(mDevice) == BluetoothProfile.STATE_CONNECTED) {
				probe();
			} else {
				mService.connectGatt(ActivityFunctionPicker.this, false, mDevice);
			}
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private final Gatt.Listener mListener = new Gatt.ListenerHelper("ActivityFunctionPicker") {
		@Override
		public void onConnectionStateChange(Gatt gatt, int status, final int newState) {
			if (!mDevice.getAddress().equals(gatt.getDevice().getAddress())) {
				return;
			}
			// reported on a binder thread
			runOnUiThread(new Runnable() {
				public void run() {
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						probe();
					} else if (!mProbing) {
						Toast.makeText(ActivityFunctionPicker.this, R.string.connect_failed, Toast.LENGTH_LONG).show();
						finish();
					}
				}
			});
		}
	};
}
