// Stand-in for the kd.bos platform: a control on a form; click() is the host's click.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.control.events.ClickListener;

public class Control {
	private final List<ClickListener> clickListeners = new ArrayList<>();
	private final String key;

	public Control(String key) { this.key = key; }

	public String getKey() { return key; }
	public void addClickListener(ClickListener listener) { clickListeners.add(listener); }

	public void click() {
		for (ClickListener listener : clickListeners) {
			listener.click(new EventObject(this));
		}
	}
}
