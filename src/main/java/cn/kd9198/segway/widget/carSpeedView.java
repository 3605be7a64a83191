/*
 * An ImageView that draws, over its image, the upper half of a circle with speed labels from 0 to
 * 36 in steps of 6. Each unit of speed maps to 5 degrees, so 36 spans the 180-degree arc.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 仪表盘的刻度: 一段圆弧和速度数字. 指针是另一个ImageView, 每1km/h转5度,
 * 0在左边, 顺时针到右边是36km/h.
 */
public class carSpeedView extends ImageView {

	private static final int MAX = 36;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public carSpeedView(Context context) {
		this(context, null);
	}

	public carSpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setStrokeWidth(4);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
		paint.setStyle(Paint.Style.STROKE);
		// Canvas angles start at the right and run clockwise, so starting at 180 and sweeping 180
		// runs from the left over the top to the right.
		canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 180, 5 * MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		for (int v = 0; v <= MAX; v += 6) {
			double a = Math.toRadians(180 + 5 * v);
			// Labels sit at 0.75 of the radius; v = 18 lands at 270 degrees, straight above the
			// centre.
			canvas.drawText(String.valueOf(v), (float) (cx + 0.75 * r * Math.cos(a)), (float) (cy + 0.75 * r * Math.sin(a)), paint);
		}
	}
}
