package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;

/**
 * A PNG image, as base64 data, placed over the table: x and y are its first column and row, width
 * and height count columns and rows.
 */
public class Image implements Serializable {

	private String base64Data;
	private int x;
	private int y;
	private int width;
	private int height;

	Image() {
	}

	public Image(String base64Data, int x, int y, int width, int height) {
		this.base64Data = base64Data;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String getBase64Data() {
		return base64Data;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
