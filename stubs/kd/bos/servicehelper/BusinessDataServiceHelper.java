// Stand-in for the kd.bos platform: loads whole rows from the host's store.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Host;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	public static Map<Object, DynamicObject> loadFromCache(String entity, String fields, QFilter[] filters) {
		Map<Object, DynamicObject> rows = new LinkedHashMap<>();
		for (DynamicObject row : Host.find(entity, filters)) {
			rows.put(row.getPkValue(), row);
		}
		return rows;
	}
}
