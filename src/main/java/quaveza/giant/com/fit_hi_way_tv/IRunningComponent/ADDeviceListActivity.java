/*
 * Scans for Bluetooth LE devices while the screen is open and lets the user pick one. Binding
 * LeService starts the scan with mScan. Every report is handled on the UI thread, deduplicated by
 * address and appended both to mDevices and to the shown names. A tap stops the scan and starts
 * the picker for a result, which is copied to this screen's result before it finishes. onDestroy
 * stops the scan and unbinds.
 */
package quaveza.giant.com.fit_hi_way_tv.IRunningComponent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.issc.impl.LeService;

import java.util.ArrayList;

import quaveza.giant.com.fit_hi_way_tv.BTSearch.ActivityFunctionPicker;
import quaveza.giant.com.fit_hi_way_tv.R;

/**
 * Lists the Bluetooth LE devices that LeService finds. A tap hands the device on to
 * ActivityFunctionPicker, which connects and probes it; the picker's result goes back to the
 * caller.
 */
public class ADDeviceListActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
	private static final int REQUEST_PICK = 1;

	private LeService mService;
	private ArrayAdapter<String> mNames;
	/**
	 * Runs parallel to mNames: both grow together on the UI thread, so a list position indexes the
	 * matching device.
	 */
	private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Default result, so leaving without a pick reports RESULT_CANCELED to the caller.
		setResult(Activity.RESULT_CANCELED);

		mNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.new_devices);
		list.setAdapter(mNames);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mService != null) {
					// mService is null before the binding arrives and after a service disconnect,
					// and the stop is skipped in those cases.
					mService.stopScan(mScan);
				}
				Intent i = new Intent(ADDeviceListActivity.this, ActivityFunctionPicker.class);
				i.putExtra("the_device_been_choosen", mDevices.get(position));
				startActivityForResult(i, REQUEST_PICK);
			}
		});

		bindService(new Intent(this, LeService.class), mConn, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker request is forwarded, passing its result code and data on unchanged.
		if (requestCode == REQUEST_PICK) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mService != null) {
			mService.stopScan(mScan);
			mService = null;
		}
		// Unbinds unconditionally, since onCreate always calls bindService.
		unbindService(mConn);
		super.onDestroy();
	}

	private final ServiceConnection mConn = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((LeService.LocalBinder) service).getService();
			// Scanning starts only once the service is bound, so nothing is listed before that.
			mService.startScan(mScan);
		}

		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	private final BluetoothAdapter.LeScanCallback mScan = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Scans report the same device repeatedly; the first report for an address is
					// kept and later ones are dropped.
					for (BluetoothDevice d : mDevices) {
						if (d.getAddress().equals(device.getAddress())) {
							return;
						}
					}
					String name = device.getName();
					// When the system has no name for the device, the advertisement bytes are
					// parsed instead.
					if (name == null) {
						name = nameOf(scanRecord);
					}
					mDevices.add(device);
					mNames.add(name + "\n" + device.getAddress());
				}
			});
		}
	};

	/** The local name in an advertisement (AD type 0x08 or 0x09), or "" when it has none. */
	static String nameOf(byte[] rec) {
		// Walks the length-type-data structures. rec[i] counts the type byte plus the data, so the
		// next structure starts rec[i]+1 bytes later. The loop stops at a zero or negative length
		// byte (padding, or a value above 127) or when no type byte remains. Example: in
		// {2,0x01,0x06,5,0x09,'a','b','c','d'} the first structure at i=0 is skipped, and the walk
		// moves to i=3.
		for (int i = 0; rec != null && i + 1 < rec.length && rec[i] > 0; i += rec[i] + 1) {
			// The bound check keeps a truncated structure from reading past the array. In the
			// example, at i=3 with length 5, 3+1+5=9 <= 9, so it passes.
			if ((rec[i + 1] == 0x08 || rec[i + 1] == 0x09) && i + 1 + rec[i] <= rec.length) {
				// The data starts after the length and type bytes and is length-1 bytes long. In
				// the example, new String(rec, 5, 4) gives "abcd", decoded with the platform
				// charset.
				return new String(rec, i + 2, rec[i] - 1);
			}
		}
		return "";
	}
}
