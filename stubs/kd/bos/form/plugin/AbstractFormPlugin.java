// Stand-in for the kd.bos platform: a form plug-in, handed its view by the host.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.FormView;
import kd.bos.form.control.events.ClickListener;

public class AbstractFormPlugin implements ClickListener {
	private FormView view;

	public void setView(FormView view) { this.view = view; }
	public FormView getView() { return view; }
	public void registerListener(EventObject e) {}
	public void afterCreateNewData(EventObject e) {}
	public void click(EventObject evt) {}

	public void addClickListeners(String... keys) {
		for (String key : keys) {
			view.getControl(key).addClickListener(this);
		}
	}
}
