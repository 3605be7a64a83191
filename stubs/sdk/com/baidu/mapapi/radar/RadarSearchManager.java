// Stand-in for the Baidu radar SDK's RadarSearchManager: the
// "users nearby" service kept in this process. Uploads are stored per user id (static, so they
// outlive destroy()); a nearby search returns every stored user within the radius of the centre,
// nearest first. Results reach the listeners on the main thread.
package com.baidu.mapapi.radar;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RadarSearchManager {

	private static final Map<String, RadarNearbyInfo> uploads = new LinkedHashMap<String, RadarNearbyInfo>();
	private static RadarSearchManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<RadarSearchListener> listeners = new ArrayList<RadarSearchListener>();
	private String userID;
	private Runnable autoUpload;

	public static synchronized RadarSearchManager getInstance() {
		if (instance == null) {
			instance = new RadarSearchManager();
		}
		return instance;
	}

	/** What every user uploaded last (a copy), in upload order. */
	public static synchronized List<RadarNearbyInfo> getUploads() {
		return new ArrayList<RadarNearbyInfo>(uploads.values());
	}

	public void addNearbyInfoListener(RadarSearchListener listener) {
		listeners.add(listener);
	}

	public void removeNearbyInfoListener(RadarSearchListener listener) {
		listeners.remove(listener);
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/** Every intervalMillis (the first after one interval) asks the callback for the info and stores it. */
	public void startUploadAuto(final RadarUploadInfoCallback callback, final int intervalMillis) {
		stopUploadAuto();
		autoUpload = new Runnable() {
			@Override
			public void run() {
				RadarUploadInfo info = callback.onUploadInfoCallback();
				RadarSearchError error = RadarSearchError.RADAR_NO_POSITION;
				if (userID != null && info != null && info.pt != null) {
					RadarNearbyInfo stored = new RadarNearbyInfo();
					stored.userID = userID;
					stored.pt = info.pt;
					stored.comments = info.comments;
					stored.timeStamp = new Date();
					synchronized (RadarSearchManager.class) {
						uploads.put(userID, stored);
					}
					error = RadarSearchError.RADAR_NO_ERROR;
				}
				for (RadarSearchListener l : new ArrayList<RadarSearchListener>(listeners)) {
					l.onGetUploadState(error);
				}
				handler.postDelayed(this, intervalMillis);
			}
		};
		handler.postDelayed(autoUpload, intervalMillis);
	}

	private void stopUploadAuto() {
		if (autoUpload != null) {
			handler.removeCallbacks(autoUpload);
		}
	}

	public void nearbyInfoRequest(RadarNearbySearchOption option) {
		RadarNearbyResult result = null;
		RadarSearchError error = RadarSearchError.RADAR_NO_POSITION;
		if (option.centre != null) {
			result = new RadarNearbyResult();
			for (RadarNearbyInfo u : getUploads()) {
				int d = (int) Math.round(distance(option.centre, u.pt));
				if (d <= option.radius) {
					RadarNearbyInfo found = new RadarNearbyInfo();
					found.userID = u.userID;
					found.pt = u.pt;
					found.comments = u.comments;
					found.timeStamp = u.timeStamp;
					found.distance = d;
					result.infoList.add(found);
				}
			}
			Collections.sort(result.infoList, (a, b) -> a.distance - b.distance);
			result.totalNum = result.pageNum = result.infoList.size();
			result.pageIndex = option.page;
			error = RadarSearchError.RADAR_NO_ERROR;
		}
		final RadarNearbyResult r = result;
		final RadarSearchError e = error;
		handler.post(() -> {
			for (RadarSearchListener l : new ArrayList<RadarSearchListener>(listeners)) {
				l.onGetNearbyInfoList(r, e);
			}
		});
	}

	/** Removes this user's upload. */
	public void clearUserInfo() {
		synchronized (RadarSearchManager.class) {
			uploads.remove(userID);
		}
		handler.post(() -> {
			for (RadarSearchListener l : new ArrayList<RadarSearchListener>(listeners)) {
				l.onGetClearInfoState(RadarSearchError.RADAR_NO_ERROR);
			}
		});
	}

	/** Stops uploading and forgets the listeners; getInstance() then makes a new manager. */
	public void destroy() {
		stopUploadAuto();
		listeners.clear();
		synchronized (RadarSearchManager.class) {
			instance = null;
		}
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
