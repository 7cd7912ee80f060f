// Stand-in for the shared tmc module that the kd.bos platform hosts: emptiness of a value.
package kd.tmc.fbp.common.util;

public class EmptyUtil {
	public static boolean isEmpty(Object value) {
		return value == null || value.toString().isBlank() || value instanceof Number number && number.doubleValue() == 0;
	}
}
