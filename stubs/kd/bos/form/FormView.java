// Stand-in for the kd.bos platform: an open form's view; keeps its tips and the forms it was asked to show.
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.form.control.Control;

public class FormView {
	private final String pageId = UUID.randomUUID().toString();
	private final List<String> tips = new ArrayList<>();
	private final List<FormShowParameter> shownForms = new ArrayList<>();
	private final FormShowParameter formShowParameter;
	private final Map<String, Control> controls;

	public FormView(FormShowParameter formShowParameter, Map<String, Control> controls) {
		this.formShowParameter = formShowParameter;
		this.controls = controls;
	}

	@SuppressWarnings("unchecked")
	public <T extends Control> T getControl(String key) { return (T) controls.get(key); }
	public FormShowParameter getFormShowParameter() { return formShowParameter; }
	public String getPageId() { return pageId; }
	/**
	 * The tip and shown forms are only recorded in lists here, whereas the platform shows the tip
	 * and opens the form.
	 */
	public void showTipNotification(String text) { tips.add(text); }
	public List<String> getTips() { return tips; }
	public void showForm(FormShowParameter param) { shownForms.add(param); }
	public List<FormShowParameter> getShownForms() { return shownForms; }
}
