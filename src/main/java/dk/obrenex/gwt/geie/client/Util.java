package dk.obrenex.gwt.geie.client;

import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;

/**
 * Browser helpers for reading styles and sizes.
 */
public class Util {

	/**
	 * @return the version of an "MSIE x.y" user agent, or 0 for other browsers
	 */
	public static float getIEVersion() {
		MatchResult match = RegExp.compile("MSIE (\\d+(\\.\\d+)?)").exec(Window.Navigator.getUserAgent());
		return match != null ? Float.parseFloat(match.getGroup(1)) : 0;
	}

	/**
	 * The element's computed value of the style, "" when it has none. Above 0, ie reads old IE's
	 * currentStyle, which takes camel-cased names.
	 */
	public static native String getUsedStyle(float ie, Element element, String name) /*-{
		var value;
		if (ie > 0) {
			value = element.currentStyle ? element.currentStyle[name] : null;
		} else {
			var style = element.ownerDocument.defaultView.getComputedStyle(element, null);
			value = style ? style.getPropertyValue(name) : null;
		}
		return value == null ? "" : String(value);
	}-*/;

	/**
	 * "12px" gives 12; a size that is not a number of pixels gives 0.
	 */
	public static int getPxSize(String size) {
		try {
			return (int) Double.parseDouble(size.replace("px", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Adds count sizes from start, taking defaultSize where the array has no value.
	 */
	public static double sum(Integer[] values, int start, int count, int defaultSize) {
		double sum = 0;
		for (int i = start; i < start + count; i++) {
			sum += i < values.length && values[i] != null ? values[i] : defaultSize;
		}
		return sum;
	}
}
