// Small working replacement for the graph library's GraphView, with only the members that the app
// calls: the library is served only in a later version with another API. It draws its title, the
// horizontal labels spread evenly under the plot, and hands each series, scaled to the range of
// all the points it holds, to the subclass that draws it.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

	public static class GraphViewData {
		final double valueX;
		final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private final String title;
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private String[] horizontalLabels = new String[0];
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setHorizontalLabels(String[] horizontalLabels) {
		this.horizontalLabels = horizontalLabels;
	}

	public void addSeries(GraphViewSeries graphViewSeries) {
		series.add(graphViewSeries);
		invalidate();
	}

	/**
	 * Draws one series; x and y hold its points in view coordinates.
	 */
	protected abstract void drawSeries(Canvas canvas, float[] x, float[] y, GraphViewSeries.GraphViewStyle style);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textHeight = textPaint.getTextSize();
		float left = textHeight, right = getWidth() - textHeight;
		float top = textHeight * 2, bottom = getHeight() - textHeight * 2;
		canvas.drawText(title, getWidth() / 2f, textHeight * 1.2f, textPaint);

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		}
		double rangeX = maxX > minX ? maxX - minX : 1;
		double rangeY = maxY > minY ? maxY - minY : 1;

		for (GraphViewSeries s : series) {
			float[] x = new float[s.values.length];
			float[] y = new float[s.values.length];
			for (int i = 0; i < s.values.length; i++) {
				x[i] = (float) (left + (s.values[i].valueX - minX) / rangeX * (right - left));
				y[i] = (float) (bottom - (s.values[i].valueY - minY) / rangeY * (bottom - top));
			}
			drawSeries(canvas, x, y, s.style);
		}

		for (int i = 0; i < horizontalLabels.length; i++) {
			float labelX = horizontalLabels.length > 1
					? left + i * (right - left) / (horizontalLabels.length - 1) : getWidth() / 2f;
			canvas.drawText(horizontalLabels[i], labelX, getHeight() - textHeight * 0.5f, textPaint);
		}
	}
}
