/*
 * Checks that TableLayout keeps cells by their Excel position while a merged cell fills several
 * rows and columns, and that its column correction maps Excel columns to HTML columns, where a
 * merged cell counts once. The tests cover lookups inside a span, widened ranges, replacing a
 * merged cell, inserted rows and columns, and the order in which merged cells are added.
 */
package dk.obrenex.gwt.geie.shared;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class TableLayoutTest {

	private static final PositioningType HTML = PositioningType.HTML;
	private static final PositioningType EXCEL = PositioningType.EXCEL;

	@Test
	public void modelsASheetWithMergedCells() {
		TableLayout layout = new TableLayout();
		CellFormatKey k = layout.addCellFormat("k", new CellFormat());
		// m covers rows 0-1 and columns 0-1
		Cell m = new LabelCell("m", 0, 0, 2, 2, k);
		Cell n = new LabelCell("n", 0, 2, k);
		Cell p = new LabelCell("p", 1, 2, k);
		Cell q = new NumberCell(1.0, 2, 0, k);
		Cell r = new NumberCell(2.0, 2, 1, k);
		Cell s = new NumberCell(3.0, 2, 2, k);
		layout.addCell(m);
		layout.addCell(n);
		layout.addCell(p);
		layout.addCell(q);
		layout.addCell(r);
		layout.addCell(s);

		// Any position inside m's span finds m.
		assertSame(m, layout.getCell(1, 1, EXCEL));
		// m takes one HTML cell in row 0, so n at Excel column 2 is HTML column 1; in row 1, where
		// m has no HTML cell, p is HTML column 0.
		assertSame(n, layout.getCell(0, 1, HTML));
		assertSame(p, layout.getCell(1, 0, HTML));
		assertSame(r, layout.getCell(2, 1, HTML));

		// the box rows 1-2, columns 1-2 is widened to take all of m
		List<Cell> range = layout.getRange(new Position(1, 1), new Position(2, 2), EXCEL);
		// The box grows to rows 0-2 and columns 0-2, so it holds all six cells.
		assertEquals(6, range.size());
		assertTrue(range.contains(m) && range.contains(n) && range.contains(q));
		// p is at Excel [1,2] but HTML [1,0]; the range starts with the cell at pos1
		assertSame(p, layout.getRange(new Position(1, 2), new Position(0, 0), EXCEL).get(0));

		Cell wide = new LabelCell("wide", 0, 0, 1, 2, k);
		assertTrue(layout.replaceCell(m, wide));
		assertSame(wide, layout.getCell(0, 1));
		// wide spans row 0 only, so row 1 has no merged cell and p's HTML column equals its Excel
		// column.
		assertNull(layout.getCell(1, 1));
		assertSame(p, layout.getCell(1, 2, HTML));

		layout.addRow(0);
		assertSame(p, layout.getCell(2, 2));
		assertSame(s, layout.getCell(3, 2));
		// Row 3 holds q, r and s; column 2 holds n, p and s.
		assertEquals(3, layout.getRow(3).size());
		assertEquals(3, layout.getColumn(2).size());
		assertEquals(4, layout.rows());
		assertEquals(3, layout.columns());
	}

	/** Row 0: a spans columns 0-2, b at 3, c spans 4-5, d at 6; HTML column 3 is d. */
	private void assertRowMapped(TableLayout layout, Cell d) {
		// Excel column 6 minus the two extra columns of a and the one of c gives HTML column 3.
		assertSame(d, layout.getCell(0, 3, HTML));
		assertEquals(3, layout.getColumnCorrectionBookKeeper().applyCorrection(new Position(0, 6), HTML).getColumn());
		assertEquals(6, layout.getColumnCorrectionBookKeeper().applyCorrection(new Position(0, 3), EXCEL).getColumn());
	}

	@Test
	public void mapsColumnsWhateverOrderMergedCellsAreRegistered() {
		TableLayout layout = new TableLayout();
		Cell a = new LabelCell("a", 0, 0, 1, 3, null);
		Cell c = new LabelCell("c", 0, 4, 1, 2, null);
		Cell d = new LabelCell("d", 0, 6, null);
		layout.addCell(a);
		layout.addCell(new LabelCell("b", 0, 3, null));
		layout.addCell(c);
		layout.addCell(d);
		assertRowMapped(layout, d);
		// unregisters a, then registers it again right of c's correction
		layout.replaceCell(a, new LabelCell("a2", 0, 0, 1, 3, null));
		assertRowMapped(layout, d);

		TableLayout reversed = new TableLayout();
		reversed.addCell(new LabelCell("c", 0, 4, 1, 2, null));
		reversed.addCell(new LabelCell("a", 0, 0, 1, 3, null));
		reversed.addCell(new LabelCell("b", 0, 3, null));
		reversed.addCell(d);
		assertRowMapped(reversed, d);
	}

	@Test
	public void insertingRowOrColumnKeepsHtmlColumnsRight() {
		TableLayout layout = new TableLayout();
		Cell b = new LabelCell("b", 0, 3, null);
		Cell c = new LabelCell("c", 0, 4, null);
		layout.addCell(new LabelCell("a", 0, 0, 1, 3, null));
		layout.addCell(b);
		layout.addCell(c);

		// A row inserted below row 0 leaves its corrections as they were.
		layout.addRow(5);
		assertSame(b, layout.getCell(0, 1, HTML));
		assertEquals(1, layout.getColumnCorrectionBookKeeper().applyCorrection(new Position(0, 3), HTML).getColumn());

		// c moves to Excel column 5, leaving HTML column 2 empty
		layout.addColumn(3);
		assertSame(b, layout.getCell(0, 1, HTML));
		assertNull(layout.getCell(0, 2, HTML));
		assertSame(c, layout.getCell(0, 3, HTML));
		// 5 minus a's two extra columns is 3: the empty Excel column 4 counts as HTML column 2.
		assertEquals(3, layout.getColumnCorrectionBookKeeper().applyCorrection(new Position(0, 5), HTML).getColumn());
	}
}
