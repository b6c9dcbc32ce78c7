// Stand-in for the ISSC Bluetooth LE library's LeService (com.issc.impl), a bound and started
// Service that keeps one GATT link per device and reports every GATT event to its listeners on a
// binder thread, as Android's Bluetooth LE API delivers them, and the devices a scan finds on the
// main thread. Started with the extra USE_FAKE=true it finds the five fake machines of FakeMachine
// and talks to them instead of the radio.
package com.issc.impl;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.issc.Bluebit;
import com.issc.gatt.Gatt;
import com.issc.gatt.GattCharacteristic;
import com.issc.gatt.GattDescriptor;
import com.issc.gatt.GattService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LeService extends Service {
    public class LocalBinder extends Binder {
        public LeService getService() {
            return LeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private final List<Gatt.Listener> mListeners = new CopyOnWriteArrayList<Gatt.Listener>();
    private final Map<String, Gatt> mGatts = new HashMap<String, Gatt>();
    private final Map<String, FakeMachine> mMachines = new HashMap<String, FakeMachine>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The fake machines' binder thread: their GATT events reach the listeners on it, in order. */
    private final ExecutorService mBinderThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LeService binder");
            t.setDaemon(true);
            return t;
        }
    });
    private boolean mFake = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("USE_FAKE")) {
            mFake = intent.getBooleanExtra("USE_FAKE", false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        for (String address : new ArrayList<String>(mGatts.keySet())) {
            Gatt g = mGatts.remove(address);
            if (g.impl != null) {
                g.impl.close();
            }
        }
        super.onDestroy();
    }

    public void addListener(Gatt.Listener l) {
        if (l != null && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void rmListener(Gatt.Listener l) {
        mListeners.remove(l);
    }

    /** Reports each device found; the fake machines are reported at once. */
    public void startScan(final BluetoothAdapter.LeScanCallback callback) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!mFake) {
            adapter.startLeScan(callback);
            return;
        }
        for (int i = 0; i < FakeMachine.NAMES.length; i++) {
            final int type = i;
            mHandler.post(new Runnable() {
                public void run() {
                    callback.onLeScan(adapter.getRemoteDevice(FakeMachine.address(type)), -50, FakeMachine.scanRecord(type));
                }
            });
        }
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        if (!mFake) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(callback);
        }
    }

    public Gatt connectGatt(Context ctx, boolean autoConnect, BluetoothDevice device) {
        final Gatt g = new Gatt(device);
        synchronized (mGatts) {
            mGatts.put(device.getAddress(), g);
        }
        if (!mFake) {
            g.impl = device.connectGatt(ctx, autoConnect, new Callback(g));
            return g;
        }
        int type = FakeMachine.typeOf(device.getAddress());
        if (type >= 0) {
            synchronized (mMachines) {
                mMachines.put(device.getAddress(), new FakeMachine(type));
            }
            g.state = BluetoothProfile.STATE_CONNECTED;
        }
        // no fake machine answers at any other address
        dispatchState(g, g.state == BluetoothProfile.STATE_CONNECTED ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE);
        return g;
    }

    /** The fake machine connected at a device's address (its panel keys), null for none. */
    public FakeMachine fakeMachine(BluetoothDevice device) {
        synchronized (mMachines) {
            return device == null ? null : mMachines.get(device.getAddress());
        }
    }

    public int getConnectionState(BluetoothDevice device) {
        Gatt g = gatt(device);
        return g == null ? BluetoothProfile.STATE_DISCONNECTED : g.state;
    }

    public List<GattService> getServices(BluetoothDevice device) {
        Gatt g = gatt(device);
        return g == null ? null : new ArrayList<GattService>(g.services);
    }

    public GattService getService(BluetoothDevice device, UUID uuid) {
        List<GattService> l = getServices(device);
        if (l != null) {
            for (GattService s : l) {
                if (s.getUuid().equals(uuid)) {
                    return s;
                }
            }
        }
        return null;
    }

    public boolean discoverServices(BluetoothDevice device) {
        final Gatt g = gatt(device);
        if (g == null) {
            return false;
        }
        if (g.impl != null) {
            return g.impl.discoverServices();
        }
        // the fake machine offers the transparent-data service
        BluetoothGattService s = new BluetoothGattService(Bluebit.SERVICE_ISSC_PROPRIETARY, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(Bluebit.CHR_ISSC_TRANS_TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(tx);
        s.addCharacteristic(new BluetoothGattCharacteristic(Bluebit.CHR_ISSC_TRANS_RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        g.services.clear();
        g.services.add(new GattService(g, s));
        mBinderThread.execute(new Runnable() {
            public void run() {
                for (Gatt.Listener l : mListeners) {
                    l.onServicesDiscovered(g, BluetoothGatt.GATT_SUCCESS);
                }
            }
        });
        return true;
    }

    public boolean setCharacteristicNotification(GattCharacteristic chr, boolean enable) {
        BluetoothGatt impl = chr.getGatt().impl;
        return impl == null || impl.setCharacteristicNotification((BluetoothGattCharacteristic) chr.getImpl(), enable);
    }

    public boolean writeDescriptor(final GattDescriptor dsc) {
        final Gatt g = dsc.getCharacteristic().getGatt();
        if (g.impl != null) {
            return g.impl.writeDescriptor((BluetoothGattDescriptor) dsc.getImpl());
        }
        mBinderThread.execute(new Runnable() {
            public void run() {
                for (Gatt.Listener l : mListeners) {
                    l.onDescriptorWrite(g, dsc, BluetoothGatt.GATT_SUCCESS);
                }
            }
        });
        return true;
    }

    public boolean writeCharacteristic(final GattCharacteristic chr) {
        final Gatt g = chr.getGatt();
        if (g.impl != null) {
            return g.impl.writeCharacteristic((BluetoothGattCharacteristic) chr.getImpl());
        }
        FakeMachine m;
        synchronized (mMachines) {
            m = mMachines.get(g.getDevice().getAddress());
        }
        if (m == null || g.state != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }
        final List<byte[]> replies = m.receive(chr.getValue());
        mBinderThread.execute(new Runnable() {
            public void run() {
                for (Gatt.Listener l : mListeners) {
                    l.onCharacteristicWrite(g, chr, BluetoothGatt.GATT_SUCCESS);
                }
                for (byte[] r : replies) {
                    GattCharacteristic tx = copy(g, Bluebit.CHR_ISSC_TRANS_TX, r);
                    for (Gatt.Listener l : mListeners) {
                        l.onCharacteristicChanged(g, tx);
                    }
                }
            }
        });
        return true;
    }

    public boolean readCharacteristic(final GattCharacteristic chr) {
        final Gatt g = chr.getGatt();
        if (g.impl != null) {
            return g.impl.readCharacteristic((BluetoothGattCharacteristic) chr.getImpl());
        }
        mBinderThread.execute(new Runnable() {
            public void run() {
                for (Gatt.Listener l : mListeners) {
                    l.onCharacteristicRead(g, chr, BluetoothGatt.GATT_SUCCESS);
                }
            }
        });
        return true;
    }

    public void disconnect(BluetoothDevice device) {
        Gatt g = gatt(device);
        if (g == null) {
            return;
        }
        if (g.impl != null) {
            g.impl.disconnect();
            return;
        }
        g.state = BluetoothProfile.STATE_DISCONNECTED;
        dispatchState(g, BluetoothGatt.GATT_SUCCESS);
    }

    public void closeGatt(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        Gatt g;
        synchronized (mGatts) {
            g = mGatts.remove(device.getAddress());
        }
        if (g != null && g.impl != null) {
            g.impl.close();
        }
    }

    private Gatt gatt(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        synchronized (mGatts) {
            return mGatts.get(device.getAddress());
        }
    }

    private void dispatchState(final Gatt g, final int status) {
        final int state = g.state;
        mBinderThread.execute(new Runnable() {
            public void run() {
                for (Gatt.Listener l : mListeners) {
                    l.onConnectionStateChange(g, status, state);
                }
            }
        });
    }

    /** A characteristic holding a copy of a value, so that a later change can't reach a listener. */
    private static GattCharacteristic copy(Gatt g, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        c.setValue(value.clone());
        return new GattCharacteristic(g, c);
    }

    /** Passes the radio's events of one link on to the listeners, on the binder thread that brings them. */
    private class Callback extends BluetoothGattCallback {
        private final Gatt mGatt;

        Callback(Gatt g) {
            mGatt = g;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mGatt.state = newState;
            for (Gatt.Listener l : mListeners) {
                l.onConnectionStateChange(mGatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<GattService> l = new ArrayList<GattService>();
            for (BluetoothGattService s : gatt.getServices()) {
                l.add(new GattService(mGatt, s));
            }
            mGatt.services.clear();
            mGatt.services.addAll(l);
            for (Gatt.Listener li : mListeners) {
                li.onServicesDiscovered(mGatt, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            GattCharacteristic chr = copy(mGatt, c.getUuid(), c.getValue() == null ? new byte[0] : c.getValue());
            for (Gatt.Listener l : mListeners) {
                l.onCharacteristicRead(mGatt, chr, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            GattCharacteristic chr = copy(mGatt, c.getUuid(), c.getValue() == null ? new byte[0] : c.getValue());
            for (Gatt.Listener l : mListeners) {
                l.onCharacteristicWrite(mGatt, chr, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            GattCharacteristic chr = copy(mGatt, c.getUuid(), c.getValue());
            for (Gatt.Listener l : mListeners) {
                l.onCharacteristicChanged(mGatt, chr);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            GattDescriptor dsc = new GattDescriptor(new GattCharacteristic(mGatt, d.getCharacteristic()), d);
            for (Gatt.Listener l : mListeners) {
                l.onDescriptorWrite(mGatt, dsc, status);
            }
        }
    }
}
