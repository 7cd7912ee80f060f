// Stand-in for the kd.bos platform: the show parameter of a report form.
package kd.bos.report;

import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.FormShowParameter;

public class ReportShowParameter extends FormShowParameter {
	private ReportQueryParam queryParam;
	private boolean linkQuery;

	public void setQueryParam(ReportQueryParam queryParam) { this.queryParam = queryParam; }
	public ReportQueryParam getQueryParam() { return queryParam; }
	public void setLinkQuery(boolean linkQuery) { this.linkQuery = linkQuery; }
	public boolean isLinkQuery() { return linkQuery; }
}
