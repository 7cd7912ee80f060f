// Stand-in for the kd.bos platform: queries flat rows from the host's store, a reference given as its id.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.host.Host;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
	public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
		return new DynamicObjectCollection(Host.find(entity, filters).stream().map(row -> {
			DynamicObject flat = new DynamicObject();
			for (String field : fields.split(",")) {
				Object value = row.get(field);
				flat.set(field, value instanceof DynamicObject reference ? reference.getPkValue() : value);
			}
			return flat;
		}).toList());
	}
}
