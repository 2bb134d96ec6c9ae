/*
 * Describes how a cell looks. New formats start with a white background, black text and a 13px
 * font, while pattern, font and alignments stay null until set. Borders are kept as an ordered
 * list without duplicates. Width and type are held in separate maps per border and default to 1
 * and SOLID when not set. copy gives the new format its own border list and maps. toString lists
 * every field as text, borders in their added order.
 */
package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The look of a cell: pattern, colors, font and borders. The font size is in pixels.
 */
public class CellFormat implements Serializable {

	public enum Font {
		ARIAL, TAHOMA, TIMES
	}

	public enum Alignment {
		LEFT, CENTER, RIGHT
	}

	public enum VAlignment {
		TOP, CENTER, BOTTOM
	}

	public enum Border {
		ALL, TOP, BOTTOM, LEFT, RIGHT
	}

	/**
	 * The names are CSS border styles.
	 */
	public enum BorderType {
		SOLID, DOUBLE, DOTTED
	}

	/**
	 * Null unless set, meaning no pattern.
	 */
	private String pattern;
	private SerializableColor backgroundColor = new SerializableColor(255, 255, 255);
	private SerializableColor color = new SerializableColor(0, 0, 0);
	/**
	 * Null unless set, as are alignment and valignment.
	 */
	private Font font;
	private int fontSize = 13;
	private boolean bold;
	private boolean italic;
	private boolean underlined;
	private Alignment alignment;
	private VAlignment valignment;
	/**
	 * Borders in the order added, each with a width (1 unless set) and a type (SOLID unless set).
	 */
	private List<Border> borders = new ArrayList<Border>();
	/**
	 * A width or type can be stored for a border that was never added. It then has no effect on
	 * toString, which walks only the borders list.
	 */
	private Map<Border, Integer> borderWidths = new HashMap<Border, Integer>();
	private Map<Border, BorderType> borderTypes = new HashMap<Border, BorderType>();

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public SerializableColor getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(SerializableColor backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public SerializableColor getColor() {
		return color;
	}

	public void setColor(SerializableColor color) {
		this.color = color;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderlined() {
		return underlined;
	}

	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public VAlignment getValignment() {
		return valignment;
	}

	public void setValignment(VAlignment valignment) {
		this.valignment = valignment;
	}

	/**
	 * A border already added keeps its place.
	 */
	public void addBorder(Border border) {
		// The contains check keeps each border in the list once, so toString names it once.
		if (!borders.contains(border)) {
			borders.add(border);
		}
	}

	public List<Border> getBorders() {
		return borders;
	}

	/**
	 * An unset width gives 1; after addBorder(TOP) alone, getBorderWidth(TOP) is 1.
	 */
	public int getBorderWidth(Border border) {
		Integer width = borderWidths.get(border);
		return width != null ? width : 1;
	}

	public void setBorderWidth(Border border, int width) {
		borderWidths.put(border, width);
	}

	/**
	 * An unset type gives SOLID.
	 */
	public BorderType getBorderType(Border border) {
		BorderType type = borderTypes.get(border);
		return type != null ? type : BorderType.SOLID;
	}

	public void setBorderType(Border border, BorderType type) {
		borderTypes.put(border, type);
	}

	/**
	 * The border list and both maps are new collections, so adding borders to the copy leaves this
	 * format unchanged. The two colors are the same objects; SerializableColor as shown has no
	 * setters.
	 */
	public CellFormat copy() {
		CellFormat copy = new CellFormat();
		copy.pattern = pattern;
		copy.backgroundColor = backgroundColor;
		copy.color = color;
		copy.font = font;
		copy.fontSize = fontSize;
		copy.bold = bold;
		copy.italic = italic;
		copy.underlined = underlined;
		copy.alignment = alignment;
		copy.valignment = valignment;
		copy.borders = new ArrayList<Border>(borders);
		copy.borderWidths = new HashMap<Border, Integer>(borderWidths);
		copy.borderTypes = new HashMap<Border, BorderType>(borderTypes);
		return copy;
	}

	/**
	 * Names every field's value, so equal formats give equal texts; TableLayout files edited
	 * formats under this text.
	 */
	@Override
	public String toString() {
		// Colors print as hex, so a default format reads backgroundColor=#ffffff, color=#000000,
		// fontSize=13.
		String text = "CellFormat[pattern=" + pattern + ", backgroundColor=" + backgroundColor + ", color=" + color
				+ ", font=" + font + ", fontSize=" + fontSize + ", bold=" + bold + ", italic=" + italic
				+ ", underlined=" + underlined + ", alignment=" + alignment + ", valignment=" + valignment
				+ ", borders=";
		// With TOP added at width 2 this adds "TOP 2px SOLID;". Because the order of adding
		// matters, the same borders added in another order give a different text.
		for (Border border : borders) {
			text += border + " " + getBorderWidth(border) + "px " + getBorderType(border) + ";";
		}
		return text + "]";
	}
}
