/*
 * A joystick view that reports touches to one optional listener and draws a translucent base
 * circle with a knob that follows the finger. onTouchEvent saves the latest touch point and the
 * touching flag, notifies the listener on press, move and release, and calls invalidate, so onDraw
 * redraws the knob from that shared state. Every touch is consumed.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 摇杆: 按下回调onStart, 滑动时回调手指相对中心的角度(度, 右边0, 顺时针为正)和手指坐标,
 * 抬起回调onFinish. 坐标都是本View内的坐标, 手指滑出View时不截断.
 */
public class RockerView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnAngleChangeListener listener;
	private boolean touching;
	private float touchX, touchY;

	public interface OnAngleChangeListener {
		void onStart(int x, int y);

		void onFinish(int x, int y);

		void angle(double angle, int x, int y, int centerX, int centerY);
	}

	public RockerView(Context context) {
		this(context, null);
	}

	public RockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAngleChangeListener(OnAngleChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * These return measured sizes, which are valid only after the view has been measured.
	 */
	public int getmesureWidth() {
		return getMeasuredWidth();
	}

	public int getmesureHeight() {
		return getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		int centerX = getWidth() / 2, centerY = getHeight() / 2;
		touchX = x;
		touchY = y;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (listener != null) {
				listener.onStart(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				// atan2 of the offset from the centre gives -180..180 degrees; because screen y
				// grows downward, a finger straight below the centre gives 90 and one straight
				// above gives -90.
				listener.angle(Math.toDegrees(Math.atan2(y - centerY, x - centerX)), x, y, centerX, centerY);
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture releases the knob the same way as lifting the finger.
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (listener != null) {
				listener.onFinish(x, y);
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		paint.setColor(0x33000000);
		canvas.drawCircle(cx, cy, r, paint);
		// 摇杆头跟着手指, 但不出底盘; 松手回到中心
		float dx = touching ? touchX - cx : 0, dy = touching ? touchY - cy : 0;
		// The knob centre may move at most 0.65 of the base radius, and with a knob radius of 0.35
		// the knob stays inside the base: r = 100 gives 65 + 35 = 100.
		double d = Math.hypot(dx, dy), max = r * 0.65;
		if (d > max) {
			// Scaling both components by the same factor keeps the direction and shortens the
			// offset to the limit.
			dx *= max / d;
			dy *= max / d;
		}
		paint.setColor(0xFF3498DB);
		canvas.drawCircle(cx + dx, cy + dy, r * 0.35f, paint);
	}
}
