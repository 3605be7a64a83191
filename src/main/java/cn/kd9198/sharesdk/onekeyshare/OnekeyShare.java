/*
 * Shares a screenshot of a chosen view through the system share sheet. setViewToShare must be
 * given a laid-out view before show, which draws that view into a bitmap, saves it as a PNG in the
 * app's files directory and hands a content URI to a chooser.
 */
package cn.kd9198.sharesdk.onekeyshare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

/**
 * 一键分享：把界面截图交给系统的分享选择框(ACTION_SEND)
 */
public class OnekeyShare {
	private View viewToShare;

	//不经第三方平台授权，没有SSO可关
	public void disableSSOWhenAuthorize() {
	}

	public void setViewToShare(View view) {
		viewToShare = view;
	}

	public void show(Context context) {
		// Bitmap.createBitmap rejects a zero width or height, so a view that is not laid out is
		// skipped with a log message.
		if (viewToShare == null || viewToShare.getWidth() <= 0 || viewToShare.getHeight() <= 0) {
			Log.w("OnekeyShare", "没有可分享的界面");
			return;
		}
		//截图存到files目录(FileProvider的files-path)，给出content Uri
		Bitmap bitmap = Bitmap.createBitmap(viewToShare.getWidth(), viewToShare.getHeight(), Bitmap.Config.ARGB_8888);
		viewToShare.draw(new Canvas(bitmap));
		// The same file name is reused, so each share overwrites the previous image.
		File file = new File(context.getFilesDir(), "share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		// The authority string must match the FileProvider declared for the app.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "cn.kd9198.segway.fileProvider", file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser = Intent.createChooser(intent, null);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context requires a new task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
