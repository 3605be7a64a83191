/*
 * A custom view that draws a filled bar up to the current progress, the percentage text right
 * after it, and a thinner grey bar for the rest. setProgress stores the value and requests a
 * redraw, and onDraw clamps it to 0..max.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条, 已完成部分后面跟着百分比文字. 最大值取布局里的android:max, 默认100.
 */
public class NumberProgressBar extends View {

	private int max = 100;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
		}
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int p = Math.max(0, Math.min(progress, max));
		// This uses integer division, so progress 30 of max 200 shows "15%".
		String text = p * 100 / max + "%";
		float textWidth = paint.measureText(text) + 8;
		float cy = getHeight() / 2f;
		// The text width is subtracted from the drawable width, so at max the text still fits at
		// the right edge.
		float reached = (getWidth() - textWidth) * p / max;
		paint.setColor(0xFF3498DB);
		canvas.drawRect(0, cy - 3, reached, cy + 3, paint);
		// Offsetting by half of descent plus ascent centres the text vertically on cy.
		canvas.drawText(text, reached + 4, cy - (paint.descent() + paint.ascent()) / 2, paint);
		paint.setColor(0xFFCCCCCC);
		canvas.drawRect(reached + textWidth, cy - 2, getWidth(), cy + 2, paint);
	}
}
