/*
 * Holds plain text shown as a label, wrapped as a link when one is set; copy builds a separate
 * cell.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.io.Serializable;

public class LabelCell extends AbstractCell<String> implements Serializable {

	private static final long serialVersionUID = -4331396223811339555L;

	LabelCell() {
	}

	public LabelCell(String value, Position position, CellFormatKey cellFormatKey) {
		super(value, position, cellFormatKey);
	}

	public LabelCell(String value, int row, int col, CellFormatKey cellFormatKey) {
		super(value, row, col, cellFormatKey);
	}

	public LabelCell(String value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		super(value, row, col, spanRow, spanCol, cellFormatKey);
	}

	@Override
	public Widget toWidget(CellFormat format) {
		// The text is shown as is; the format is not used.
		Label label = new Label(getValue());
		return wrapIfLink(label);
	}

	@Override
	public Cell copy() {
		// New Position, CellFormatKey and Link objects with the same values mean later changes to
		// the copy's objects leave the original alone; the format key must not be null here.
		Position oldPosition = getPosition();
		Position newPosition = new Position(oldPosition.getRow(), oldPosition.getColumn(),
				oldPosition.getSpanRow(), oldPosition.getSpanColumn());

		CellFormatKey newKey = new CellFormatKey(getCellFormatKey().getKey());
		LabelCell labelCell = new LabelCell(getValue(), newPosition, newKey);

		Link link = getLink();
		if (link != null) {
			labelCell.setLink(new Link(link.getDestination()));
		}

		return labelCell;
	}
}
