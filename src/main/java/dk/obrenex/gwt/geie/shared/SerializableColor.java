package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;

/**
 * An RGB color that travels between server and browser.
 */
public class SerializableColor implements Serializable {

	private int red;
	private int green;
	private int blue;

	SerializableColor() {
	}

	public SerializableColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/**
	 * @return the color as "#rrggbb"
	 */
	public String getHexValue() {
		return "#" + toHex(red) + toHex(green) + toHex(blue);
	}

	private static String toHex(int value) {
		String hex = Integer.toHexString(value);
		return hex.length() < 2 ? "0" + hex : hex;
	}

	/**
	 * Reads "#rgb" or "#rrggbb"; "#f80" is the same as "#ff8800".
	 */
	public static SerializableColor hex2Rgb(String colorString) {
		String hex = colorString.substring(colorString.indexOf('#') + 1).trim();
		if (hex.length() == 3) {
			hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
		}
		return new SerializableColor(Integer.parseInt(hex.substring(0, 2), 16), Integer.parseInt(hex.substring(2, 4), 16),
				Integer.parseInt(hex.substring(4, 6), 16));
	}

	@Override
	public String toString() {
		return getHexValue();
	}
}
