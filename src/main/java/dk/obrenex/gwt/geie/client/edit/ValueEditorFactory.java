/*
 * Maps cells and type names to value editors and back. getValueEditor and getTypeTextFromCell test
 * a cell's class in the same order and unwrap CellWrapper instances by recursion.
 * getValueEditorFromTypeText takes the strings that getTypeTextFromCell returns and
 * getPossibleTypes lists, so a cell can be reopened under another type. Every lookup throws a
 * RuntimeException when nothing matches.
 */
package dk.obrenex.gwt.geie.client.edit;

import dk.obrenex.gwt.geie.shared.BooleanCell;
import dk.obrenex.gwt.geie.shared.BooleanFormulaCell;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellWrapper;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;

import java.io.Serializable;

class ValueEditorFactory {

	public static ValueEditor getValueEditor(ValueEditor.EditHandler editHandler,
			Cell cell) {
		ValueEditor valueEditor = null;
		if (cell instanceof LabelCell) {
			valueEditor = new LabelValueEditor(editHandler, cell);
		} else if (cell instanceof DateCell) {
			valueEditor = new DateValueEditor(editHandler, cell, null);
		} else if (cell instanceof NumberCell
				|| cell instanceof NumberFormulaCell) {
			valueEditor = new NumberValueEditor(editHandler, cell);
		} else if (cell instanceof BooleanCell
				|| cell instanceof BooleanFormulaCell) {
			valueEditor = new BooleanValueEditor(editHandler, cell);
		} else if (cell instanceof CellWrapper){
			Cell wrappedCell = ((CellWrapper) cell).getWrappedCell();
			valueEditor = getValueEditor(editHandler, wrappedCell);
		}
		if (valueEditor != null) {
			// For a wrapper, this replaces that seed with the outer cell's value.
			valueEditor.setInitialInputValue(cell.getValue());
			return valueEditor;
		} else {
			// A null cell matches no branch and fails here with a NullPointerException from
			// getClass.
			throw new RuntimeException(
					"No value editor was found for the cell type "
							+ cell.getClass().getName());
		}
	}

	public static ValueEditor getValueEditorFromTypeText(ValueEditor.EditHandler editHandler,
			Cell cell, String type, Serializable currentValue) {
		ValueEditor valueEditor = null;
		// Names are compared case-sensitively, and a null type throws a NullPointerException. The
		// editor starts from currentValue rather than from the cell's own value.
		if (type.equals("Text")) {
			valueEditor = new LabelValueEditor(editHandler, cell);
		} else if (type.equals("Date")) {
			valueEditor = new DateValueEditor(editHandler, cell, null);
		} else if (type.equals("Number")) {
			valueEditor = new NumberValueEditor(editHandler, cell);
		} else if (type.equals("Boolean")) {
			valueEditor = new BooleanValueEditor(editHandler, cell);
		}
		if (valueEditor != null) {
			valueEditor.setInitialInputValue(currentValue);
			return valueEditor;
		} else {
			throw new RuntimeException(
					"No value editor was found for the cell type "
							+ type);
		}
	}
	
	public static String getTypeTextFromCell(Cell cell) {
		if (cell instanceof LabelCell) {
			return "Text";
		} else if (cell instanceof DateCell) {
			return "Date";
		} else if (cell instanceof NumberCell
				|| cell instanceof NumberFormulaCell) {
			return "Number";
		} else if (cell instanceof BooleanCell
				|| cell instanceof BooleanFormulaCell) {
			return "Boolean";
		} else if (cell instanceof CellWrapper){
			Cell wrappedCell = ((CellWrapper) cell).getWrappedCell();
			return getTypeTextFromCell(wrappedCell);
		} else {

			throw new RuntimeException(
					"No type text found for the cell type "
							+ cell.getClass().getName());
		}
	}
	
	public static String[] getPossibleTypes() {
		// A new array is built on each call, and its four entries are the only type texts
		// getValueEditorFromTypeText accepts.
		return new String[]{"Text","Number","Date","Boolean"};
	}
}
