// Small working replacement for the graph library's GraphViewSeries, with only the members that
// the app calls: a described set of points and the colour and thickness of its line.
package com.jjoe64.graphview;

public class GraphViewSeries {

	public static class GraphViewStyle {
		final int color;
		final int thickness;

		public GraphViewStyle(int color, int thickness) {
			this.color = color;
			this.thickness = thickness;
		}
	}

	final String description;
	final GraphViewStyle style;
	final GraphView.GraphViewData[] values;

	public GraphViewSeries(String description, GraphViewStyle style, GraphView.GraphViewData[] values) {
		this.description = description;
		this.style = style;
		this.values = values;
	}
}
