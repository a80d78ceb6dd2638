// Small working replacement for the graph library's LineGraphView, with only the members that the
// app calls: it draws each series as a line through its points in the series' colour and
// thickness.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LineGraphView extends GraphView {
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, float[] x, float[] y, GraphViewSeries.GraphViewStyle style) {
		linePaint.setColor(style.color);
		linePaint.setStrokeWidth(style.thickness * getResources().getDisplayMetrics().density);
		for (int i = 1; i < x.length; i++) {
			canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], linePaint);
		}
	}
}
