/*
 * Tracks, per row, how far column indexes shift between the full Excel grid and an HTML table
 * where merged cells hide the cells they cover. Each span given to register adds corrections that
 * hold from a starting column rightward; unRegister subtracts the same amounts, so it needs the
 * same position and spans. The Excel map is updated directly and the HTML map is rebuilt from it
 * after each change. Lookups take the correction of the nearest stored column at or left of the
 * asked one.
 */
package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnCorrectionBookKeeper implements Serializable {

	// Rows and maps excel column to correction of the column
	private Map<Integer, HashMap<Integer, Integer>> excel2HTMLCorrections = new HashMap<Integer, HashMap<Integer, Integer>>();
	/**
	 * Keyed by row, then by the HTML column where a shift starts; read through getColumnCorrection
	 * with HTML.
	 */
	private Map<Integer, HashMap<Integer, Integer>> html2ExcelCorrections = new HashMap<Integer, HashMap<Integer, Integer>>();

	ColumnCorrectionBookKeeper() {
		// package local constructor
	}

	/**
	 * A cell spanning rows hides one cell in each lower row it covers, so those rows shift by 1
	 * from the next column; a cell spanning columns shifts its own row by span minus one and each
	 * lower covered row by the full span. Example: row 0, column 2, spanning 3 columns and 2 rows
	 * adds 2 at row 0 column 5 and 3 at row 1 column 5.
	 */
	void register(Position position) {
		int row = position.getRow();
		int column = position.getColumn();

		if (position.getSpanRow() > 1 && position.getSpanColumn() <= 1) {
			for (int r = 1; r < position.getSpanRow(); r++) {
				addToCorrection(row + r, column + 1, 1, true);
			}
		} else if (position.getSpanColumn() > 1 && position.getSpanRow() <= 1) {
			addToCorrection(row, column + position.getSpanColumn(), position.getSpanColumn() - 1, true);
		} else if (position.getSpanColumn() > 1 && position.getSpanRow() > 1) {
			addToCorrection(row, column + position.getSpanColumn(), position.getSpanColumn() - 1, true);
			for (int r = 1; r < position.getSpanRow(); r++) {
				addToCorrection(row + r, column + position.getSpanColumn(), position.getSpanColumn(), true);
			}
		}
	}

	/**
	 * Mirrors register with every correction negated.
	 */
	void unRegister(Position position) {
		int row = position.getRow();
		int column = position.getColumn();

		if (position.getSpanRow() > 1 && position.getSpanColumn() <= 1) {
			for (int r = 1; r < position.getSpanRow(); r++) {
				addToCorrection(row + r, column + 1, -1, true);
			}
		} else if (position.getSpanColumn() > 1 && position.getSpanRow() <= 1) {
			addToCorrection(row, column + position.getSpanColumn(), -position.getSpanColumn() + 1, true);
		} else if (position.getSpanColumn() > 1 && position.getSpanRow() > 1) {
			addToCorrection(row, column + position.getSpanColumn(), -position.getSpanColumn() + 1, true);
			for (int r = 1; r < position.getSpanRow(); r++) {
				addToCorrection(row + r, column + position.getSpanColumn(), -position.getSpanColumn(), true);
			}
		}
	}

	/**
	 * Example: a row holding {5:2} that gets 1 added at column 2 stores 1 there, as nothing lies
	 * to its left, and raises column 5 to 3, giving {2:1, 5:3}.
	 */
	private void addToCorrection(int row, int column, int correction, boolean firstCall) {
		int oldCorrection = getColumnCorrection(row, column, PositioningType.EXCEL);
		addToCorrection(row, column, correction, firstCall, oldCorrection, excel2HTMLCorrections);
		// The HTML map is rebuilt from the Excel one: the shift stored at Excel column 6 with
		// correction 2 starts at HTML column 4. Where two Excel columns give the same HTML column,
		// the columns between them are covered, so the rightmost one wins.
		HashMap<Integer, Integer> excelColumnMap = excel2HTMLCorrections.get(row);
		List<Integer> excelColumns = new ArrayList<Integer>(excelColumnMap.keySet());
		Collections.sort(excelColumns);
		HashMap<Integer, Integer> htmlColumnMap = new HashMap<Integer, Integer>();
		for (Integer c : excelColumns) {
			htmlColumnMap.put(c - excelColumnMap.get(c), excelColumnMap.get(c));
		}
		html2ExcelCorrections.put(row, htmlColumnMap);
	}

	private void addToCorrection(int row, int column, int correction, boolean firstCall, Integer oldCorrection,
			Map<Integer, HashMap<Integer, Integer>> map) {
		if (oldCorrection != null) {
			int newCorrection = oldCorrection + correction;
			setColumnCorrection(row, column, newCorrection, map);
			if (firstCall) {
				// set all the rest cols to be corrected
				HashMap<Integer, Integer> columnMap = map.get(row);

				// Corrections add up along the row, so each stored column to the right takes the
				// new shift too; the recursive calls pass false so the spreading happens once.
				for (Integer c : columnMap.keySet()) {
					if (c > column) {
						int oldCor = getColumnCorrection(row, c, PositioningType.EXCEL);
						addToCorrection(row, c, correction, false, oldCor, map);
					}
				}
			}

		} else {
			setColumnCorrection(row, column, correction, map);
		}
	}

	private void setColumnCorrection(int row, int column, int columnCorrection,
			Map<Integer, HashMap<Integer, Integer>> map) {
		HashMap<Integer, Integer> columnMap = map.get(row);
		if (columnMap == null) {
			columnMap = new HashMap<Integer, Integer>();
			map.put(row, columnMap);
		}
		columnMap.put(column, columnCorrection);
	}

	public int getColumnCorrection(int row, int column, PositioningType type) {
		Map<Integer, HashMap<Integer, Integer>> map;
		if (PositioningType.EXCEL.equals(type)) {
			map = excel2HTMLCorrections;
		} else {
			map = html2ExcelCorrections;
		}

		HashMap<Integer, Integer> columnMap = map.get(row);
		// Even a lookup leaves an empty map for the row behind.
		if (columnMap == null) {
			columnMap = new HashMap<Integer, Integer>();
			map.put(row, columnMap);
		}
		Integer columnCorrection = columnMap.get(column);
		if (columnCorrection == null) {
			// Get the nearest lower col correction
			for (int c = column - 1; c >= 0; c--) {
				columnCorrection = columnMap.get(c);
				if (columnCorrection != null) {
					return columnCorrection;
				}
			}
			return 0;
		} else {
			return columnCorrection;
		}
	}

	public int getColumnCorrection(Position position, PositioningType type) {
		return getColumnCorrection(position.getRow(), position.getColumn(), type);
	}

	/**
	 * The type names the system to convert into: EXCEL adds the HTML-map correction to an HTML
	 * column, HTML subtracts the Excel-map correction from an Excel column. With {5:2}, Excel
	 * column 6 becomes HTML column 4 and back; spans are kept.
	 */
	public Position applyCorrection(Position position, PositioningType type) {
		Position result;
		if (PositioningType.EXCEL.equals(type)) {
			result = new Position(position.getRow(), position.getColumn()
					+ getColumnCorrection(position, PositioningType.HTML));
		} else {
			result = new Position(position.getRow(), position.getColumn()
					- getColumnCorrection(position, PositioningType.EXCEL));
		}
		result.setSpanColumn(position.getSpanColumn());
		result.setSpanRow(position.getSpanRow());
		return result;
	}
}
