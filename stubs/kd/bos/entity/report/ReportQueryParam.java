// Stand-in for the kd.bos platform: a report's query parameter.
package kd.bos.entity.report;

public class ReportQueryParam {
	private FilterInfo filter;

	public void setFilter(FilterInfo filter) { this.filter = filter; }
	public FilterInfo getFilter() { return filter; }
}
