// Stand-in for the Baidu location SDK's BDLocationListener: gets
// each fix LocationClient receives, on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
