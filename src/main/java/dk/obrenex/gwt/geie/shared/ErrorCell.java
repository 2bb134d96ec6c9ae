/*
 * Stands in for a cell that could not be built, rendering as "Error" with the message as tooltip,
 * while keeping the intended cell so it can be put back.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.io.Serializable;

public class ErrorCell extends AbstractCell implements CellWrapper {

	private String message;
	private Cell wrappedCell;

	public ErrorCell(Serializable cause, String message, Cell wrappedCell) {
		// Position and format key come from the wrapped cell, which must not be null; the cause
		// becomes the value.
		super(cause, wrappedCell.getPosition(), wrappedCell.getCellFormatKey());
		this.message = message;
		this.wrappedCell = wrappedCell;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public Cell getWrappedCell() {
		return wrappedCell;
	}

	/**
	 * Returns what the layout's replaceCell reports for putting the wrapped cell in this one's
	 * place.
	 */
	public boolean unWrap(TableLayout layout) {
		return layout.replaceCell(this, wrappedCell);
	}

	@Override
	public Widget toWidget(CellFormat format) {
		Label label = new Label("Error");
		label.addStyleName("geie-error-cell");
		label.setTitle(getMessage());
		return wrapIfLink(label);
	}

	@Override
	public Cell copy() {
		return new ErrorCell(getValue(), getMessage(), wrappedCell.copy());
	}
}
