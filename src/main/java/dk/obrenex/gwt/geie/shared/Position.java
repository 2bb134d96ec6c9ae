package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;

/**
 * A cell's top-left row and column with its spans. Equality looks at row and column only, so a
 * new Position(row, column) finds a cell in TableLayout.
 */
public class Position implements Serializable {

	private int row;
	private int column;
	private int spanRow = 1;
	private int spanColumn = 1;

	Position() {
	}

	public Position(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public Position(int row, int column, int spanRow, int spanColumn) {
		this(row, column);
		this.spanRow = spanRow;
		this.spanColumn = spanColumn;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getSpanRow() {
		return spanRow;
	}

	public void setSpanRow(int spanRow) {
		this.spanRow = spanRow;
	}

	public int getSpanColumn() {
		return spanColumn;
	}

	public void setSpanColumn(int spanColumn) {
		this.spanColumn = spanColumn;
	}

	public boolean isHasSpans() {
		return spanRow > 1 || spanColumn > 1;
	}

	public Position copy() {
		return new Position(row, column, spanRow, spanColumn);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Position)) {
			return false;
		}
		Position other = (Position) obj;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		return 31 * row + column;
	}

	/**
	 * The form the formula box shows, e.g. "[3,5]".
	 */
	@Override
	public String toString() {
		return "[" + row + "," + column + "]";
	}
}
