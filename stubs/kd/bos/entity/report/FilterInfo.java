// Stand-in for the kd.bos platform: a report's filter items by name.
package kd.bos.entity.report;

import java.util.LinkedHashMap;
import java.util.Map;

public class FilterInfo {
	private final Map<String, Object> filterItems = new LinkedHashMap<>();

	public void addFilterItem(String name, Object value) { filterItems.put(name, value); }
	public Map<String, Object> getFilterItems() { return filterItems; }
}
