package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.HTMLTable;

import dk.obrenex.gwt.geie.client.ElementStyler;
import dk.obrenex.gwt.geie.client.TableMouseEventHandler;
import dk.obrenex.gwt.geie.client.evaluate.GeieFormulaCalculator;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellFormat;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.ColumnCorrectionBookKeeper;
import dk.obrenex.gwt.geie.shared.Position;
import dk.obrenex.gwt.geie.shared.PositioningType;
import dk.obrenex.gwt.geie.shared.TableLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Default implementation of a {@link HTMLTablePresenter}
 *
 */
public class HTMLTablePresenterImpl implements HTMLTablePresenter {
	private TableLayout layout;
	private HTMLTable table;
	private ElementStyler styler;
	private TableMouseEventHandler mouseEventHandler;
	/**
	 * Null while no editor is open. While set, a click feeds the open editor instead of opening a
	 * new one.
	 */
	private GUICellEditor currentEditor;

	@Override
	public void setContext(TableLayout layout, HTMLTable table, ElementStyler styler,
			TableMouseEventHandler mouseEventHandler) {
		this.layout = layout;
		this.table = table;
		this.styler = styler;
		this.mouseEventHandler = mouseEventHandler;
	}
	
	@Override
	public void onTableClick(int row, int column) {
		// Row and column come from the HTML table, so the lookup uses HTML positioning.
		Cell layoutCell = layout.getCell(row, column, PositioningType.HTML);
		if (currentEditor == null) {
			// Create editor, if cell is not locked
			if (!layoutCell.isLocked()) {
				// Locked cells never get an editor. The cell is marked dirty so the next
				// editCellValue pass redraws it.
				layoutCell.setDirty(true);
				createAndShowEditor(Arrays.asList(layoutCell));
			}
		} else {
			// If the clicked cell is not the one we are currently editing.
			if (!layoutCell.equals(currentEditor.getEditedCell()) &&
					currentEditor.isListeningForTableClicks()) {
				// Clicks on the cell being edited are ignored. Other clicks only reach the editor
				// while it listens, such as while a formula is typed.
				currentEditor.handleTableSelection(Arrays.asList(layoutCell));
			}
		}
	}
	
	@Override
	public void onTableRangeSelect(int topLeftRow, int topLeftColumn,
			int bottomRightRow, int bottomRightColumn) {
		List<Cell> cells = layout.getRange(new Position(topLeftRow, topLeftColumn), 
				new Position(bottomRightRow, bottomRightColumn), PositioningType.HTML);
		
		// The size check comes first, so an empty range with no open editor never touches
		// currentEditor. Only the first cell's lock is checked, and that cell sets the editor type
		// and format for the whole range.
		if (currentEditor == null && cells.size() > 0) {
			Cell firstCell = cells.get(0);
			if (!firstCell.isLocked()) {
				firstCell.setDirty(true);
				createAndShowEditor(cells);
			}
		} else if (cells.size() > 0 && currentEditor.isListeningForTableClicks()) {
			currentEditor.handleTableSelection(cells);
		}
	}

	/**
	 * Create and show an editor for the supplied cell.
	 * @param layoutCells The cells to edit
	 */
	private void createAndShowEditor(List<Cell> layoutCells) {
		Cell cell = layoutCells.get(0);
		final ValueEditor.EditHandler valueEditHandler = new ValueEditor.EditHandler() {
			@Override
			public void onEditConfirmed() {
				// Invalid input keeps the editor open. The value is stored and the editor closed
				// only after validation passes.
				if (currentEditor.getValueEditor().validate()) {
					editCellValue();
					resetEditor();
				}
			}

			@Override
			public void onEditCancelled() {
				resetEditor();
			}
		};
		
		// The first cell's type picks the value editor.
		final ValueEditor valueEditor = ValueEditorFactory.getValueEditor(valueEditHandler, cell);
		
		// Create the editor, providing it with the value editor
		currentEditor = new GUICellEditor(layoutCells, valueEditor, valueEditHandler);
		
		Menu.MenuStateChangeHandler stateChangeHandler = new Menu.MenuStateChangeHandler() {
			@Override
			public void onStyleChanged() {
				editCellStyle();
			}

			@Override
			public void onPatternChanged() {
				editCellStyle();
				// A new pattern may change how the value is shown, so the value is stored again,
				// but only when it validates.
				if (currentEditor.getValueEditor().validate()) {
					editCellValue();
				}
			}

			@Override
			public void onTypeChanged(String type) {
				// Replace valueEditor with a new one of correct type
				ValueEditor editor = ValueEditorFactory.getValueEditorFromTypeText(
						valueEditHandler, currentEditor.getEditedCell(), type, "");
				// The replacement editor starts with empty input, and the old input is dropped.
				// redrawContent shows the new input widget.
				currentEditor.setValueEditor(editor);
				
				currentEditor.redrawContent();
			}
		};
		
		CellFormat cellFormat = layout.getCellFormat(cell.getCellFormatKey());
		// All menus start from the first cell's current format.
		currentEditor.addMenu(new TextStyleMenu(stateChangeHandler, cellFormat));
		currentEditor.addMenu(new AlignmentStyleMenu(stateChangeHandler, cellFormat));
		currentEditor.addMenu(new PatternStyleMenu(stateChangeHandler, cellFormat));
		
		currentEditor.addMenu(new TypeMenu(stateChangeHandler,
				ValueEditorFactory.getPossibleTypes(), 
				ValueEditorFactory.getTypeTextFromCell(cell)));
		
		currentEditor.center();
	}
	
	/**
	 * Performs the style changes described by the style menus
	 */
	public void editCellStyle() {
		// Changes go to a copy, so the stored format that other cells may share stays unchanged.
		// The copy is registered under its string form, and only the edited cells get the new key.
		Cell cell = currentEditor.getEditedCell();
		
		// copy the cell format
		CellFormat updatedCellFormat = layout.getCellFormat(cell.getCellFormatKey()).copy();
		
		// Make cell format update with style menu values
		for (StyleMenu menu : currentEditor.getStyleMenus()) {
			menu.transferValues(updatedCellFormat);
		}
		
		// Insert the CellFormat into the layout
		CellFormatKey formatKey = layout.addCellFormat(updatedCellFormat.toString(), updatedCellFormat);
		
		// Patch the CellFormatKey into the cell(s)
		List<Cell> cells = currentEditor.getCells();
		for (Cell c : cells) {
			c.setCellFormatKey(formatKey);

			// Style the elements
			Position position = c.getPosition();
			ColumnCorrectionBookKeeper bookKeeper = layout.getColumnCorrectionBookKeeper();
			// Cell positions are in EXCEL columns, and subtracting the correction gives the HTML
			// column. For example, column 5 with a correction of 2 is HTML column 3.
			Element element = table.getCellFormatter().getElement(position.getRow(), 
					position.getColumn() - bookKeeper.getColumnCorrection(position, PositioningType.EXCEL));
			
			// Without a styler the new format is still stored, but the element is not restyled.
			if (styler != null) {
				styler.styleElement(element, updatedCellFormat);
			}
		}
		
	}
	
	/**
	 * Persist the cell's value in the {@link TableLayout}
	 */
	public void editCellValue() {
		// Create the new cell and insert it into the TableLayout
		Cell newCell = currentEditor.getValueEditor().createNewCell();
		
		// Re-draw this cell even if no value has changed.
		newCell.setDirty(true);
		
		// The cell the editor opened on is replaced by the new one.
		layout.replaceCell(currentEditor.getEditedCell(), newCell);
		
		// Re-calculate formulas
		GeieFormulaCalculator formulaCalculator = new GeieFormulaCalculator(layout);
		// Any formula may depend on the edited cell, so all formulas are recalculated before the
		// table is redrawn.
		formulaCalculator.calculateAllFormulas();
		
		// Update HTML table
		List<Cell> cells = layout.getCells();
		for (Cell cell : cells) {
			// Only dirty cells are redrawn, and each is cleared afterwards so the next pass skips
			// it.
			if (cell.isDirty()) {
				Position position = cell.getPosition();
				CellFormat cellFormat = layout.getCellFormat(cell.getCellFormatKey());
				
				int row = position.getRow();
				int column = position.getColumn();
				ColumnCorrectionBookKeeper bookKeeper = layout.getColumnCorrectionBookKeeper();
				
				// This uses the same EXCEL-to-HTML column correction as editCellStyle.
				table.setWidget(row, column
						- bookKeeper.getColumnCorrection(position, PositioningType.EXCEL), 
					cell.toWidget(cellFormat));
				cell.setDirty(false);
			}
		}
		
		// Remember, the current layout cell has changed.
		currentEditor.setEditedCell(newCell);
	}
	
	/**
	 * Reset the editor memory state
	 */
	private void resetEditor() {
		// reset mouse event handler
		mouseEventHandler.resetMarking();
		
		// hide the current editor, and forget about it.
		currentEditor.hide();
		// Clearing the field lets the next click or range select open a fresh editor.
		currentEditor = null;
	}
}
