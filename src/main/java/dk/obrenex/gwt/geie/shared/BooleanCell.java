/*
 * Holds a Boolean value and renders it as an upper-case label, wrapped as a link when one is set;
 * copy gives a new cell with a fresh Link to the same destination.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.io.Serializable;

public class BooleanCell extends AbstractCell<Boolean> implements Serializable {

	BooleanCell() {
	}

	public BooleanCell(Boolean value, Position position, CellFormatKey cellFormatKey) {
		super(value, position, cellFormatKey);
	}

	public BooleanCell(Boolean value, int row, int col, CellFormatKey cellFormatKey) {
		super(value, row, col, cellFormatKey);
	}

	public BooleanCell(Boolean value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		super(value, row, col, spanRow, spanCol, cellFormatKey);
	}

	@Override
	public Widget toWidget(CellFormat format) {
		// Needs a non-null value; true shows as TRUE, false as FALSE.
		Label label = new Label(getValue().toString().toUpperCase());
		return wrapIfLink(label);
	}

	@Override
	public Cell copy() {
		BooleanCell booleanCell = new BooleanCell(getValue(), getPosition(), getCellFormatKey());
		Link link = getLink();
		// The link is recreated rather than shared, so the copy's link object is its own.
		if (link != null) {
			booleanCell.setLink(new Link(link.getDestination()));
		}
		return booleanCell;
	}
}
