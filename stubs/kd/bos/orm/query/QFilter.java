// Stand-in for the kd.bos platform: a condition on one property, "in" or "="; a reference is matched by its id.
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public boolean test(DynamicObject row) {
		Object actual = row.get(property);
		if (actual instanceof DynamicObject reference) {
			actual = reference.getPkValue();
		}
		return "in".equals(cp) ? Arrays.asList((Object[]) value).contains(actual) : Objects.equals(value, actual);
	}
}
