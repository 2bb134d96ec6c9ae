/*
 * Holds a date wrapped in TZIgnoringDate and renders it with GWT's DateTimeFormat; getDateValue
 * and copy unwrap the stored Date again.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.io.Serializable;
import java.util.Date;

public class DateCell extends AbstractCell<TZIgnoringDate> implements Serializable {

	DateCell() {
	}

	public DateCell(Date value, Position position, CellFormatKey cellFormatKey) {
		super(new TZIgnoringDate(value), position, cellFormatKey);
	}

	public DateCell(Date value, int row, int col, CellFormatKey cellFormatKey) {
		super(new TZIgnoringDate(value), row, col, cellFormatKey);
	}

	public DateCell(Date value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		super(new TZIgnoringDate(value), row, col, spanRow, spanCol, cellFormatKey);
	}

	@Override
	public Widget toWidget(CellFormat format) {
		Label label = new Label();

		// A format with no pattern falls back to the locale's long date form; with no format at
		// all, the wrapper's own toString is shown.
		if (format != null) {
			String pattern = format.getPattern();

			DateTimeFormat formatter;
			if (pattern != null) {
				formatter = DateTimeFormat.getFormat(pattern);
			} else {
				formatter = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_LONG);
			}
			Date date = getValue().getDate();
			label.setText(formatter.format(date));
		} else {
			label.setText(getValue().toString());
		}

		return super.wrapIfLink(label);
	}

	public Date getDateValue() {
		return super.getValue().getDate();
	}

	@Override
	public Cell copy() {
		// The wrapper is rebuilt from the unwrapped Date; position and format key are passed on as
		// is.
		return new DateCell(getValue().getDate(), getPosition(), getCellFormatKey());
	}

}
