package dk.obrenex.gwt.geie.shared;

import com.google.gwt.core.client.GWT;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableLayout implements Serializable {
	private static final long serialVersionUID = 6559564366738897253L;

	private ColumnCorrectionBookKeeper columnCorrectionBookKeeper = new ColumnCorrectionBookKeeper();

	private List<Cell> cells = new ArrayList<Cell>();
	private List<Image> images = new ArrayList<Image>();

	private Map<CellFormatKey, CellFormat> cellFormats = new HashMap<CellFormatKey, CellFormat>();
	private Map<Position, Cell> cellsPositionMap = new HashMap<Position, Cell>();
	private Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();

	public ColumnCorrectionBookKeeper getColumnCorrectionBookKeeper() {
		return columnCorrectionBookKeeper;
	}

	/**
	 * Assumes Poisitoning.excel is used. See {@link #getCell(int, int, PositioningType)}
	 * 
	 * @param row
	 * @param column
	 * @return The cell on the position ins the excel sheet.
	 */
	public Cell getCell(int row, int column) {
		return getCell(row, column, PositioningType.EXCEL);
	}

	/**
	 * @param row
	 *            in position.
	 * @param column
	 *            in position.
	 * @param type
	 *            of position (Html, excel)
	 * @return the cell covering the position, or null if there is none.
	 */
	public Cell getCell(int row, int column, PositioningType type) {
		Position position;
		if (PositioningType.HTML.equals(type)) {
			// In HTML positioning the column is shifted by the bookkeeper's correction to reach
			// the excel column the map is keyed on.
			position = new Position(row, column + columnCorrectionBookKeeper.getColumnCorrection(row, column, type));
		} else {
			position = new Position(row, column);
		}
		return cellsPositionMap.get(position);
	}

	/**
	 * The cells are returned sorted on column, then on row
	 * 
	 * @return the cells
	 */
	public List<Cell> getCells() {
		// Sorts the internal list in place, column first and then row, and returns that same list,
		// so callers see and change the table's own cells.
		Collections.sort(cells, new Comparator<Cell>() {
			@Override
			public int compare(Cell c1, Cell c2) {
				int column1 = c1.getPosition().getColumn();
				int column2 = c2.getPosition().getColumn();

				if (column1 > column2) {
					return 1;
				} else if (column1 < column2) {
					return -1;
				}
				if (column1 == column2) {
					int row1 = c1.getPosition().getRow();
					int row2 = c2.getPosition().getRow();
					if (row1 > row2) {
						return 1;
					} else if (row1 < row2) {
						return -1;
					}
				}

				return 0;
			}
		});

		return cells;
	}

	/**
	 * @param row
	 * @return all cells on one row.
	 */
	public List<Cell> getRow(int row) {
		List<Cell> result = new ArrayList<Cell>();
		// The row-major copy lets the loop stop at the first cell below the wanted row.
		List<Cell> cellsSortedOnRows = getCellsSortedOnRows();
		for (Cell cell : cellsSortedOnRows) {
			if (cell.getPosition().getRow() == row) {
				result.add(cell);
			} else if (cell.getPosition().getRow() > row) {
				break;
			}
		}
		return result;
	}

	/**
	 * @param column
	 * @return all cells on one column.
	 */
	public List<Cell> getColumn(int column) {
		List<Cell> result = new ArrayList<Cell>();
		// getColumn depends on the column-major order from getCells so it can stop at the first
		// cell past the wanted column.
		List<Cell> cells = getCells();
		for (Cell cell : cells) {
			if (cell.getPosition().getColumn() == column) {
				result.add(cell);
			} else if (cell.getPosition().getColumn() > column) {
				break;
			}
		}
		return result;
	}

	public void addCells(Collection<Cell> cells) {
		for (Cell cell : cells) {
			addCell(cell);
		}
	}

	public void setCells(Collection<Cell> cells) {
		this.cells = new ArrayList<Cell>();
		cellsPositionMap = new HashMap<Position, Cell>();
		// Every cell is registered again, so the corrections start from nothing.
		columnCorrectionBookKeeper = new ColumnCorrectionBookKeeper();
		addCells(cells);
	}

	public void addCell(Cell cell) {
		// When positions overlap, the cell added last wins in cellsPositionMap, while cells keeps
		// both.
		cells.add(cell);
		Position position = cell.getPosition();
		/**
		 * Register the column correction and the positions occupied.
		 */
		columnCorrectionBookKeeper.register(position);

		/*
		 * When adding multispannings we need to mark all the positions in the cellsPositionMap
		 */
		Set<Position> filledSinglePositions = createFilledSinglePositions(position);

		for (Position singlePosition : filledSinglePositions) {
			cellsPositionMap.put(singlePosition, cell);
		}
	}

	/**
	 * Strategy: We go row wise through the cells and compare with the excel range of the given positions. In essence when the col and row
	 * of the cell is inside the excel bounding box, the cell is part of the range. Whenever a found cell reaches outside the bounding box,
	 * the bounding box is widened and the search starts over, until no cell reaches outside it.
	 * 
	 * @param pos1
	 * @param pos2
	 * @param type
	 * @return returns the included cells. The cells are sorted with the cell indicated by pos1 first.
	 */
	public List<Cell> getRange(Position pos1, Position pos2, PositioningType type) {

		// this column heavy because of "html"/"excel" naming. Multiple columns might map to one html column

		int row2 = pos2.getRow();
		int col2;
		if (PositioningType.HTML.equals(type)) {
			col2 = pos2.getColumn()
					+ columnCorrectionBookKeeper.getColumnCorrection(row2, pos2.getColumn(), PositioningType.HTML);
		} else {
			col2 = pos2.getColumn();
		}

		int row1 = pos1.getRow();

		int col1;
		if (PositioningType.HTML.equals(type)) {
			col1 = pos1.getColumn()
					+ columnCorrectionBookKeeper.getColumnCorrection(row1, pos1.getColumn(), PositioningType.HTML);
		} else {
			col1 = pos1.getColumn();
		}

		int rowDiff = Math.abs(row2 - row1);
		int colDiff = Math.abs(col2 - col1);

		if (rowDiff == 0 && colDiff == 0) {
		    // A single position returns a fixed-size one-element list and skips the reordering
		    // below.
		    return Arrays.asList(getCell(row1, col1, PositioningType.EXCEL));
		}

        // Both branches pick the smaller row and the smaller column, which form the top-left
        // corner of the box.
        int mostHighRow;
        int leftMostColumn;
        if (row1 <= row2) {
            mostHighRow = row1;
            if (col1 <= col2) {
                leftMostColumn = col1;
            } else {
                leftMostColumn = col2;
            }
        } else /* row1 > row2*/ {
            mostHighRow = row2;
            if (col2 <= col1) {
                leftMostColumn = col2;
            } else {
                leftMostColumn = col1;
            }
        }

        List<Cell> result = createRectangle(mostHighRow, leftMostColumn, rowDiff, colDiff);

        setPositionInFront(new Position(row1, col1), result);

        return result;
    }

    private void setPositionInFront(Position pos1, List<Cell> result) {
        // this is for setting the first appearing cell in front
        Cell startCell = getCell(pos1.getRow(), pos1.getColumn(), PositioningType.EXCEL);
        // put startCell in front:
        int indexOfStartCell = result.indexOf(startCell);
        // Swaps rather than shifts, so only the old first cell moves. Nothing happens when the
        // start cell is already first or is absent.
        if (indexOfStartCell > 0) {
            Cell tempCell = result.set(0, startCell);
            result.set(indexOfStartCell, tempCell);
        }
    }

    /**
     * Scans the box row by row and restarts with a wider box whenever a found cell sticks out of
     * it, until none does. The box only grows, so the recursion ends. The first time a cell is met
     * in the scan is at its anchor, so row and column equal its position there.
     */
    private List<Cell> createRectangle(int startRow, int startCol, int rowDiff, int colDiff) {
        int rowLimit = startRow + rowDiff;
        int colLimit = startCol + colDiff;

        List<Cell> result = new ArrayList<>();
        for (int r = 0; r <= Math.abs(rowDiff); r++) {
            for (int c = 0; c <= Math.abs(colDiff); c++) {
                int row = startRow + r;
                int column = startCol + c;
                Cell cell = getCell(row, column);
                // the blank cells are not in the result
                if (cell != null) {

                    Position position = cell.getPosition();
                    // getCell returns the cell covering a position, and a merged cell's position
                    // is its top-left anchor, which can lie above or left of the box.
                    if (position.getRow() < startRow) { // the cell is above our range -- remake the range
                        int newStartRow = position.getRow();
                        return createRectangle(newStartRow, startCol, rowDiff + (startRow - newStartRow), colDiff);
                    }

                    if (position.getColumn() < startCol) { // the cell is to the left of our range -- remake the range
                        int newStartColumn = position.getColumn();
                        return createRectangle(startRow, newStartColumn, rowDiff, colDiff + (startCol - newStartColumn));
                    }

                    // Example: startRow 0 and rowDiff 1 give rowLimit 1. A cell at row 1 spanning
                    // 3 rows ends at row 3, so rowDiff becomes 1 + 0 + 2 = 3, covering rows 0 to
                    // 3.
                    if (position.getSpanRow() > 1 && !result.contains(cell) && row + (position.getSpanRow() - 1) > rowLimit) {
                        // the cell is merged and overflowing the range vertically -- remake the range
                        return createRectangle(startRow, startCol, rowDiff + (row - rowLimit) + (position.getSpanRow() - 1), colDiff);
                    }

                    // the cell is merged horizontally and overflowing the range -- remake the range
                    if (position.getSpanColumn() > 1 && !result.contains(cell)) {
                        int cellColumnLimit = column + (position.getSpanColumn() - 1);
                        if (cellColumnLimit > colLimit) {
                            // Example: startCol 0 and colDiff 1 give colLimit 1. A cell at column
                            // 1 spanning 2 columns ends at 2, so colDiff becomes 1 + 1 + 2 - 1 - 1
                            // = 2.
                            return createRectangle(startRow, startCol, rowDiff, colDiff + column + position.getSpanColumn() - 1 - colLimit);
                        }
                    }

                    // A merged cell covers several positions, so it would otherwise be added once
                    // per position.
                    if (!result.contains(cell)) {
                        result.add(cell);
                    }
                }
            }
        }
		return result;
	}

	/**
	 * @param oldCell
	 * @param newCell
	 * @return true if the replacement was successful, otherwise false (for example: the oldCell wasn't in the table).
	 */
	public boolean replaceCell(Cell oldCell, Cell newCell) {
		int index = cells.indexOf(oldCell);
		if (index == -1) {
			GWT.log("Warning: The old cell did not exist in the table and is therefore not replaced.");
			return false;
		} else {

			Position oldPosition = oldCell.getPosition();
			// Old positions are cleared before the new ones are written, so positions shared by
			// the old and new cell do not trigger the overwrite warning.
			columnCorrectionBookKeeper.unRegister(oldPosition);

			/*
			 * When updating multispannings we need to remove all positions on the cellsPositionMap
			 */
			Set<Position> oldSinglePositions = createFilledSinglePositions(oldPosition);
			for (Position oldSinglePosition : oldSinglePositions) {
				cellsPositionMap.remove(oldSinglePosition);
			}

			/*
			 * Reregister the column correction and the positions occupied.
			 */
			Position newPosition = newCell.getPosition();
			columnCorrectionBookKeeper.register(newPosition);
			/*
			 * When updating multispannings we need to reregister all positions on the cellsPositionMap
			 */
			Set<Position> newSinglePositions = createFilledSinglePositions(newPosition);

			for (Position singlePosition : newSinglePositions) {
				if (cellsPositionMap.get(singlePosition) != null) {
					GWT.log("Warning: Overwriting some other cell than " + oldCell + " on " + singlePosition.toString()
							+ ".");
				}
				cellsPositionMap.put(singlePosition, newCell);
			}

			// set returns the element it replaced, the one indexOf found.
			return cells.set(index, newCell) != null;
		}
	}

	public Map<CellFormatKey, CellFormat> getCellFormats() {
		return cellFormats;
	}

	public CellFormat getCellFormat(CellFormatKey key) {
		return cellFormats.get(key);
	}

	public CellFormatKey addCellFormat(String key, CellFormat cellFormat) {
		CellFormatKey cellFormatKey = new CellFormatKey(key);
		cellFormats.put(cellFormatKey, cellFormat);
		return cellFormatKey;
	}

	public void addCellFormat(CellFormatKey key, CellFormat cellFormat) {
		cellFormats.put(key, cellFormat);
	}

	public void addColumn(int index) {
		// Only columns strictly greater than index move.
		for (Cell cell : cells) {
			Position position = cell.getPosition();
			int column = position.getColumn();
			if (column > index) {
				position.setColumn(column + 1);
			}
		}
		// Positions were changed while they were keys in cellsPositionMap, and an unspanned cell's
		// key is its own Position object, so the map must be rebuilt for lookups to work.
		setCells(new ArrayList<Cell>(cells));
	}

	public void addRow(int index) {
		for (Cell cell : cells) {
			Position position = cell.getPosition();
			int row = position.getRow();
			if (row > index) {
				position.setRow(row + 1);
			}
		}
		// Rebuilt for the same reason as in addColumn.
		setCells(new ArrayList<Cell>(cells));
	}

	public int columns() {
		// Uses the anchor column of the last cell in column order, so spans are not counted. An
		// empty table makes get(-1) throw IndexOutOfBoundsException.
		Cell lastCell = getCells().get(getCells().size() - 1);
		return lastCell.getPosition().getColumn() + 1;
	}

	public int rows() {
		// An empty table makes get(-1) throw IndexOutOfBoundsException.
		List<Cell> cellsSortedOnRows = getCellsSortedOnRows();
		Cell lastCell = cellsSortedOnRows.get(cellsSortedOnRows.size() - 1);
		return lastCell.getPosition().getRow() + 1;
	}

	public Map<Integer, Integer> getColumnWidths() {
		return columnWidths;
	}

	public void setColumnWidth(int columnIndex, int width) {
		columnWidths.put(columnIndex, width);
	}

	public Map<Integer, Integer> getRowHeights() {
		return rowHeights;
	}

	public void setRowHeights(int rowIndex, int height) {
		rowHeights.put(rowIndex, height);
	}

	public void setCellFormats(Map<CellFormatKey, CellFormat> cellFormats) {
		this.cellFormats = cellFormats;
	}

	public void setColumnWidths(Map<Integer, Integer> columnWidths) {
		this.columnWidths = columnWidths;
	}

	public void setRowHeights(Map<Integer, Integer> rowHeights) {
		this.rowHeights = rowHeights;
	}

	List<Cell> getCellsSortedOnRows() {
		List<Cell> cellsSortedOnRows = new ArrayList<Cell>(cells);
		Collections.sort(cellsSortedOnRows, new Comparator<Cell>() {
			@Override
			public int compare(Cell c1, Cell c2) {
				if (c1.getPosition().getRow() > c2.getPosition().getRow()) {
					return 1;
				} else if (c1.getPosition().getRow() < c2.getPosition().getRow()) {
					return -1;
				} else if (c1.getPosition().getRow() == c2.getPosition().getRow()) {
					if (c1.getPosition().getColumn() > c2.getPosition().getColumn()) {
						return 1;
					} else if (c1.getPosition().getColumn() < c2.getPosition().getColumn()) {
						return -1;
					}
				}
				return 0;
			}
		});
		return cellsSortedOnRows;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public void addImage(Image image) {
		this.images.add(image);
	}

	/**
	 * @param pos
	 * @return all single positions, from the top left position and up to the bottom right
	 */
	private Set<Position> createFilledSinglePositions(Position pos) {
		Set<Position> filledSinglePositions = new HashSet<Position>();
		if (pos.isHasSpans()) {
			Integer columnSpan = pos.getSpanColumn();
			Integer rowSpan = pos.getSpanRow();
			if (rowSpan > 1 && columnSpan > 1) {
				for (int r = 0; r < rowSpan; r++) {
					for (int c = 0; c < columnSpan; c++) {
						filledSinglePositions.add(new Position(pos.getRow() + r, pos.getColumn() + c));
					}
				}

			} else if (rowSpan > 1) {
				for (int r = 0; r < rowSpan; r++) {
					filledSinglePositions.add(new Position(pos.getRow() + r, pos.getColumn()));
				}

			} else if (columnSpan > 1) {
				for (int c = 0; c < columnSpan; c++) {
					filledSinglePositions.add(new Position(pos.getRow(), pos.getColumn() + c));
				}
			}
		} else {
			// The cell's own Position object becomes the map key, so changing it later breaks
			// lookups until the map is rebuilt.
			filledSinglePositions.add(pos);
		}
		return filledSinglePositions;
	}
}
