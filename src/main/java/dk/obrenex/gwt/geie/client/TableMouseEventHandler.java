package dk.obrenex.gwt.geie.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.TableCellElement;
import com.google.gwt.dom.client.TableRowElement;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.ui.HTMLTable;

import dk.obrenex.gwt.geie.client.edit.HTMLTablePresenter;

/**
 * Turns presses, drags and releases on a table into a click on one cell or a selected range for
 * the presenter, in HTML rows and columns, marking the cells between the pressed one and the one
 * under the pointer.
 */
public class TableMouseEventHandler {

	private static final String MARKED_STYLE = "geie-marked-cell";

	private HTMLTable table;
	private HTMLTablePresenter presenter;
	private boolean dragging = false;
	private int startRow, startColumn, endRow, endColumn;
	/**
	 * The marked rectangle, or an empty one when nothing is marked.
	 */
	private int markedTop, markedLeft, markedBottom = -1, markedRight = -1;

	public TableMouseEventHandler(HTMLTable table, HTMLTablePresenter presenter) {
		this.table = table;
		this.presenter = presenter;

		table.addDomHandler(new MouseDownHandler() {
			@Override
			public void onMouseDown(MouseDownEvent event) {
				TableCellElement cell = getCell(event.getNativeEvent());
				if (cell != null) {
					// Keeps the browser from selecting text while a range is dragged.
					event.preventDefault();
					dragging = true;
					startRow = endRow = getRow(cell);
					startColumn = endColumn = cell.getCellIndex();
					mark();
				}
			}
		}, MouseDownEvent.getType());

		table.addDomHandler(new MouseMoveHandler() {
			@Override
			public void onMouseMove(MouseMoveEvent event) {
				TableCellElement cell = getCell(event.getNativeEvent());
				if (dragging && cell != null) {
					endRow = getRow(cell);
					endColumn = cell.getCellIndex();
					mark();
				}
			}
		}, MouseMoveEvent.getType());

		table.addDomHandler(new MouseUpHandler() {
			@Override
			public void onMouseUp(MouseUpEvent event) {
				if (dragging) {
					dragging = false;
					if (startRow == endRow && startColumn == endColumn) {
						TableMouseEventHandler.this.presenter.onTableClick(startRow, startColumn);
					} else {
						TableMouseEventHandler.this.presenter.onTableRangeSelect(Math.min(startRow, endRow),
								Math.min(startColumn, endColumn), Math.max(startRow, endRow),
								Math.max(startColumn, endColumn));
					}
				}
			}
		}, MouseUpEvent.getType());
	}

	/**
	 * Takes the marks away.
	 */
	public void resetMarking() {
		markCells(false);
		markedBottom = -1;
		markedRight = -1;
	}

	private void mark() {
		resetMarking();
		markedTop = Math.min(startRow, endRow);
		markedLeft = Math.min(startColumn, endColumn);
		markedBottom = Math.max(startRow, endRow);
		markedRight = Math.max(startColumn, endColumn);
		markCells(true);
	}

	private void markCells(boolean marked) {
		for (int r = markedTop; r <= markedBottom; r++) {
			for (int c = markedLeft; c <= markedRight && c < table.getCellCount(r); c++) {
				if (marked) {
					table.getCellFormatter().addStyleName(r, c, MARKED_STYLE);
				} else {
					table.getCellFormatter().removeStyleName(r, c, MARKED_STYLE);
				}
			}
		}
	}

	/**
	 * @return the table cell the event happened in, or null outside the cells
	 */
	private TableCellElement getCell(NativeEvent event) {
		Element element = Element.as(event.getEventTarget());
		while (element != null && element != table.getElement()) {
			if ("td".equalsIgnoreCase(element.getTagName())) {
				return TableCellElement.as(element);
			}
			element = element.getParentElement();
		}
		return null;
	}

	private int getRow(TableCellElement cell) {
		return TableRowElement.as(cell.getParentElement()).getSectionRowIndex();
	}
}
