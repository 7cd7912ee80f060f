// Stand-in for the kd.bos platform: hands back the text it is given.
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String resId, String system, Object... args) { return text; }
}
