/*
 * A bound service that owns a single GATT connection to the board. Callers bind, call initialize
 * to obtain the adapter, then connect by address. The GATT callback turns connection changes,
 * service discovery and characteristic data into app broadcasts with plain action strings, and
 * incoming bytes travel in EXTRA_DATA. Service discovery starts as soon as the link connects. The
 * notification and write helpers act on the current handle and return quietly when there is none.
 * mConnectionState, the stored address and the GATT handle together decide whether connect reuses
 * the link or opens a new one.
 */
package cn.kd9198.segway.service;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 蓝牙BLE服务：管理与滑板的GATT连接，连接状态和收到的数据以广播发出（动作字符串不带包名）
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService extends Service {
	private final static String TAG = "BluetoothLeService";

	public final static String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "EXTRA_DATA";//收到的原始数据byte[]
	//通知开关描述符
	private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Holds the last state set by connect or disconnect or reported by the callback; connect reads
	 * it to decide whether a reconnect is needed.
	 */
	private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	private final IBinder mBinder = new LocalBinder();

	/**
	 * A local binder: clients in the same process get the service object directly from it.
	 */
	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		//服务销毁时释放连接
		if (mBluetoothGatt != null) {
			// close releases the GATT client, and nulling the field turns the later helper calls
			// into no-ops.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		super.onDestroy();
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Other states, such as disconnecting, are ignored, so mConnectionState keeps whatever
			// connect set.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnectionState = newState;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Starts discovery; its outcome arrives in onServicesDiscovered, which sends
				// ACTION_GATT_SERVICES_DISCOVERED.
				Log.i(TAG, "连接成功, 搜索服务:" + gatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = newState;
				Log.i(TAG, "连接断开");
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// On failure no broadcast is sent, so listeners waiting for services receive nothing.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "服务搜索失败: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Reads and notifications use the same broadcast, so receivers cannot tell them
				// apart.
				broadcastData(characteristic.getValue());
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// This is the callback form that platforms before API 33 invoke; it reads the bytes
			// from the characteristic itself.
			broadcastData(characteristic.getValue());
		}

		//API 33起的通知回调，数据在value中
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			broadcastData(value);
		}
	};

	private void broadcastUpdate(String action) {
		// Sends the action only, with no extras; receivers match these bare strings.
		sendBroadcast(new Intent(action));
	}

	private void broadcastData(byte[] data) {
		Intent intent = new Intent(ACTION_DATA_AVAILABLE);
		// The raw bytes are passed on unchanged, and parsing is left to the receivers.
		intent.putExtra(EXTRA_DATA, data);
		sendBroadcast(intent);
	}

	public boolean initialize() {
		// The manager is fetched once and kept, while the adapter is read again on every call.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "无法获取BluetoothManager");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "无法获取BluetoothAdapter");
			return false;
		}
		return true;
	}

	/**
	 * 连接设备。MainActivity重连时会反复调用：同一地址已有连接或正在连接时沿用
	 */
	public boolean connect(String address) {
		// checkBluetoothAddress accepts only the upper-case colon form, such as AA:BB:CC:DD:EE:FF,
		// so a lower-case address fails here.
		if (mBluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			Log.w(TAG, "蓝牙未初始化或地址无效:" + address);
			return false;
		}
		// With the same address and an existing handle, the handle is reused rather than a second
		// client being opened.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			// Already connected or connecting, so there is nothing to do and success is reported.
			if (mConnectionState != BluetoothProfile.STATE_DISCONNECTED) {
				return true;
			}
			mConnectionState = BluetoothProfile.STATE_CONNECTING;
			// Retries on the existing client; if the retry is refused, the state returns to
			// disconnected so the next call tries again.
			if (mBluetoothGatt.connect()) {
				return true;
			}
			mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
			return false;
		}
		if (mBluetoothGatt != null) {//换了设备，关掉旧连接
			mBluetoothGatt.close();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothDeviceAddress = address;
		mConnectionState = BluetoothProfile.STATE_CONNECTING;
		// autoConnect false asks for a direct connection now, and the outcome arrives later in
		// onConnectionStateChange.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		// true only means the attempt started, not that the link is up.
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt == null) {
			return;
		}
		// The state is set before the disconnect completes and the handle is kept, so a following
		// connect to the same address takes the retry branch on this handle.
		mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
		mBluetoothGatt.disconnect();
	}

	/**
	 * 未连接时返回null
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null) {
			return null;
		}
		//调用方强转为ArrayList
		return new ArrayList<BluetoothGattService>(mBluetoothGatt.getServices());
	}

	/**
	 * 打开/关闭通知，并写通知开关描述符
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothGatt == null) {
			return;
		}
		// The local flag routes notifications to the callback; the descriptor write below tells
		// the board to send them.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		// A characteristic without the client configuration descriptor gets only the local flag.
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			// writeDescriptor is asynchronous, and another GATT operation issued before it
			// completes may be refused.
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * 发送调用方用setValue放入特征值的数据
	 */
	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt == null) {
			return false;
		}
		// The result says whether the write was started, not whether the board received it.
		return mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
