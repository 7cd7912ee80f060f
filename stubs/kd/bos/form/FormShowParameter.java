// Stand-in for the kd.bos platform: what a form is opened with.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {
	private final OpenStyle openStyle = new OpenStyle();
	private Map<String, Object> customParams = new HashMap<>();
	private String formId;
	private String pageId;
	private boolean listentimerElapsed;

	public OpenStyle getOpenStyle() { return openStyle; }
	public void setCustomParams(Map<String, Object> customParams) { this.customParams = customParams; }
	public Map<String, Object> getCustomParams() { return customParams; }
	public void setFormId(String formId) { this.formId = formId; }
	public String getFormId() { return formId; }
	public void setPageId(String pageId) { this.pageId = pageId; }
	public String getPageId() { return pageId; }
	public void setListentimerElapsed(boolean listentimerElapsed) { this.listentimerElapsed = listentimerElapsed; }
	public boolean isListentimerElapsed() { return listentimerElapsed; }
}
