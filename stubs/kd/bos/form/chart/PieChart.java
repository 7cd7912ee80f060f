// Stand-in for the kd.bos platform: a pie chart; series of named, valued slices.
package kd.bos.form.chart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;

public class PieChart extends Control {
	public record Slice(String name, BigDecimal value, String label) {}
	public record Series(String name, List<Slice> slices) {}

	private final List<Series> series = new ArrayList<>();

	public PieChart(String key) { super(key); }

	public Series createSeries(String name) {
		Series created = new Series(name, new ArrayList<>());
		series.add(created);
		return created;
	}

	public List<Series> getSeries() { return series; }
}
