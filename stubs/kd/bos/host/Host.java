// Stand-in for the kd.bos platform's host: the session's org, the data store, and opening a form.
package kd.bos.host;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;

public class Host {
	public static Long currentOrgId;
	public static final Map<String, List<DynamicObject>> store = new HashMap<>();

	public static DynamicObject add(String entity, Object... namesAndValues) {
		DynamicObject row = new DynamicObject(namesAndValues);
		store.computeIfAbsent(entity, e -> new ArrayList<>()).add(row);
		return row;
	}

	public static List<DynamicObject> find(String entity, QFilter[] filters) {
		return store.getOrDefault(entity, List.of()).stream()
				.filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row))).toList();
	}

	public static FormView open(String formId, Map<String, Object> customParams) throws Exception {
		Properties layout = new Properties();
		try (InputStream in = Host.class.getResourceAsStream("/" + formId + ".properties")) {
			layout.load(in);
		}
		FormShowParameter param = new FormShowParameter();
		param.setFormId(formId);
		param.setCustomParams(customParams);
		Map<String, Control> controls = new HashMap<>();
		AbstractFormPlugin plugin = null;
		for (String key : layout.stringPropertyNames()) {
			Class<?> type = Class.forName(layout.getProperty(key));
			if ("plugin".equals(key)) {
				plugin = (AbstractFormPlugin) type.getConstructor().newInstance();
			} else {
				controls.put(key, (Control) type.getConstructor(String.class).newInstance(key));
			}
		}
		FormView view = new FormView(param, controls);
		plugin.setView(view);
		plugin.registerListener(new EventObject(view));
		plugin.afterCreateNewData(new EventObject(view));
		return view;
	}
}
