// Stand-in for the kd.bos platform: where a form opens.
package kd.bos.form;

public enum ShowType {
	MainNewTabPage
}
