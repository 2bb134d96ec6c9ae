/*
 * Renders a TableLayout as a GWT FlexTable. Each cell's widget is set at its row and its HTML
 * column, with its spans and its format's styles. Column widths and row heights are applied after
 * that. Only once the table is complete do a new presenter and a mouse handler get attached to it,
 * and the handler reports clicks and ranges in HTML coordinates.
 */
package dk.obrenex.gwt.geie.client;

import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlexTable.FlexCellFormatter;

import dk.obrenex.gwt.geie.client.edit.HTMLTablePresenter;
import dk.obrenex.gwt.geie.client.edit.HTMLTablePresenterImpl;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormat;
import dk.obrenex.gwt.geie.shared.Position;
import dk.obrenex.gwt.geie.shared.PositioningType;
import dk.obrenex.gwt.geie.shared.TableLayout;

import java.util.Map;

/**
 * Builds the HTML table of a TableLayout and joins it to the editing: a click on a cell opens the
 * editor through an HTMLTablePresenterImpl.
 */
public class TableLayout2FlexTable {

	/**
	 * Read on every build; the same instance is handed to the presenter.
	 */
	private TableLayout layout;

	public TableLayout2FlexTable(TableLayout layout) {
		this.layout = layout;
	}

	/**
	 * Each call makes a new table, styler, presenter and mouse handler; nothing is reused between
	 * calls.
	 */
	public FlexTable build() {
		FlexTable table = new FlexTable();
		table.addStyleName("geie-table");
		FlexCellFormatter formatter = table.getFlexCellFormatter();
		ElementStyler styler = new DefaultElementStyler();

		for (Cell cell : layout.getCells()) {
			Position position = cell.getPosition();
			int row = position.getRow();
			// HTML leaves out the columns that merged cells cover.
			int column = position.getColumn()
					- layout.getColumnCorrectionBookKeeper().getColumnCorrection(position, PositioningType.EXCEL);
			// May be null for a key with no registered format. toWidget still gets it, but styling
			// is skipped below.
			CellFormat cellFormat = layout.getCellFormat(cell.getCellFormatKey());

			table.setWidget(row, column, cell.toWidget(cellFormat));
			// Spans are set at the same HTML coordinates as the widget, so the browser lays the
			// cell over the columns and rows it covers.
			formatter.setRowSpan(row, column, position.getSpanRow());
			formatter.setColSpan(row, column, position.getSpanColumn());
			if (cellFormat != null) {
				styler.styleElement(formatter.getElement(row, column), cellFormat);
			}
		}

		// The table's grid has the Excel columns, spanned ones included.
		for (Map.Entry<Integer, Integer> width : layout.getColumnWidths().entrySet()) {
			table.getColumnFormatter().setWidth(width.getKey(), width.getValue() + "px");
		}
		for (Map.Entry<Integer, Integer> height : layout.getRowHeights().entrySet()) {
			// A height for a row beyond the table's last row is skipped, since that row has no
			// element to style.
			if (height.getKey() < table.getRowCount()) {
				table.getRowFormatter().getElement(height.getKey()).getStyle().setProperty("height", height.getValue() + "px");
			}
		}

		// The mouse handler registers its DOM handlers on the table in its constructor, so the
		// table must be fully built before this point.
		HTMLTablePresenter presenter = new HTMLTablePresenterImpl();
		presenter.setContext(layout, table, styler, new TableMouseEventHandler(table, presenter));
		return table;
	}
}
