/*
 * Holds a Double and renders it with GWT's NumberFormat when a format is given, otherwise with the
 * Double's own text.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.io.Serializable;

public class NumberCell extends AbstractCell<Double> implements Serializable {

	private static final long serialVersionUID = -6548346858632576862L;

	NumberCell() {
	}

	public NumberCell(Double value, Position position, CellFormatKey cellFormatKey) {
		super(value, position, cellFormatKey);
	}

	public NumberCell(Double value, int row, int col, CellFormatKey cellFormatKey) {
		super(value, row, col, cellFormatKey);
	}

	public NumberCell(Double value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		super(value, row, col, spanRow, spanCol, cellFormatKey);
	}

	@Override
	public Widget toWidget(CellFormat format) {
		Label label = new Label();

		if (format != null) {
			String pattern = format.getPattern();

			NumberFormat formatter;
			// Example: pattern "0.00" shows 2.5 as 2.50; without a pattern the locale's default
			// decimal format is used.
			if (pattern != null) {
				formatter = NumberFormat.getFormat(pattern);
			} else {
				formatter = NumberFormat.getDecimalFormat();
			}

			label.setText(formatter.format(getValue()));
		} else {
			// Without a format, 3 shows as 3.0, the default Double text.
			label.setText(getValue().toString());
		}

		return wrapIfLink(label);
	}

	@Override
	public Cell copy() {
		// Value, position and format key are passed on as is.
		return new NumberCell(getValue(), getPosition(), getCellFormatKey());
	}
}
