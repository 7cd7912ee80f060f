// Stand-in for the kd.bos platform: a data row, its properties by name.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
	private final Map<String, Object> properties = new HashMap<>();

	/**
	 * Takes name and value pairs and accepts any property name, unlike the platform's
	 * DynamicObject, which is built from a DynamicObjectType.
	 */
	public DynamicObject(Object... namesAndValues) {
		for (int i = 0; i < namesAndValues.length; i += 2) {
			set((String) namesAndValues[i], namesAndValues[i + 1]);
		}
	}

	public Object getPkValue() { return get("id"); }
	public Object get(String name) { return properties.get(name); }
	public void set(String name, Object value) { properties.put(name, value); }
	public long getLong(String name) { return get(name) == null ? 0L : ((Number) get(name)).longValue(); }
	public BigDecimal getBigDecimal(String name) { return (BigDecimal) get(name); }
	public String getString(String name) { return (String) get(name); }
	public DynamicObject getDynamicObject(String name) { return (DynamicObject) get(name); }
	public DynamicObjectCollection getDynamicObjectCollection(String name) { return (DynamicObjectCollection) get(name); }
}
