package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.user.client.ui.HTMLTable;

import dk.obrenex.gwt.geie.client.ElementStyler;
import dk.obrenex.gwt.geie.client.TableMouseEventHandler;
import dk.obrenex.gwt.geie.shared.TableLayout;

/**
 * An interface for classes that need to present data in an
 * {@link HTMLTable}.
 *
 */
public interface HTMLTablePresenter {
	
	/**
	 * Set the context for this presenter. This presumably would
	 * trigger setting event handling, style and initial presentation.
	 * 
	 * @param tableLayout the table layout
	 * @param table the actual table
	 * @param styler an styler that can be used to alter cell styles so they 
	 * reflect edge conditions etc
	 */
	void setContext(TableLayout tableLayout, HTMLTable table, ElementStyler styler,
			TableMouseEventHandler mouseEventHandler);

	/**
	 * A single clicked cell, given by its row and column.
	 */
	void onTableClick(int row, int column);
	
	/**
	 * A range is given by two corner cells as start and end row/column pairs.
	 */
	void onTableRangeSelect(int startRow, int startColumn, int endRow, int endColumn);

}
