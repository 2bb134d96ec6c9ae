/*
 * Builds TableLayouts of plain cells and formula cells, runs
 * GeieFormulaCalculator.calculateAllFormulas over them and reads the results from the cells in
 * place. A good formula keeps its cell and gets a calculated value; a formula that cannot be
 * calculated is replaced by an ErrorCell whose message says why.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

import dk.obrenex.gwt.geie.client.edit.FormulaConverter;
import dk.obrenex.gwt.geie.shared.BooleanFormulaCell;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.ErrorCell;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;
import dk.obrenex.gwt.geie.shared.TableLayout;

public class GeieFormulaCalculatorTest {

	private static void formula(TableLayout layout, String text, int row, int col) {
		layout.addCell(new NumberFormulaCell(FormulaConverter.convertString(text), row, col, null));
	}

	private static double number(TableLayout layout, int row, int col) {
		return ((NumberFormulaCell) layout.getCell(row, col)).getCalculatedValue();
	}

	private static String error(TableLayout layout, int row, int col) {
		return ((ErrorCell) layout.getCell(row, col)).getMessage();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void calculatesEveryFormula() {
		TableLayout layout = new TableLayout();
		layout.addCell(new NumberCell(2.0, 0, 0, null));
		layout.addCell(new NumberCell(3.0, 1, 0, null));
		layout.addCell(new LabelCell("text", 2, 0, null));
		layout.addCell(new DateCell(new Date(124, 2, 15), 3, 0, null));
		// [0,1] needs [1,1] and [2,1], which come later
		formula(layout, "[1,1]*10-[2,1]", 0, 1);
		// The range holds 2, 3 and a label; the label adds nothing, giving 5.
		formula(layout, "sum([0,0]:[2,0])", 1, 1);
		// 2 + 3 * -2 = -4.
		formula(layout, "[0,0]+[1,0]*-2", 2, 1);
		// -4 < 0, so [1,1] / 2 = 2.5.
		formula(layout, "if([2,1]<0, [1,1]/2, 0)", 3, 1);
		// not(-4 > 0) is true and [1,1] = 5 is true, so the and is true whatever today's year.
		formula(layout, "and(not([2,1]>0), or([1,1]=5, year(today())<2000))", 4, 1);
		// The Date above has month index 2 and month gives 3 for it, so 2024 + 3 = 2027.
		formula(layout, "year(date(2024,3,15))+month([3,0])", 5, 1);

		new GeieFormulaCalculator(layout).calculateAllFormulas();

		assertEquals(54.0, number(layout, 0, 1), 1e-9);
		assertEquals(5.0, number(layout, 1, 1), 1e-9);
		assertEquals(-4.0, number(layout, 2, 1), 1e-9);
		assertEquals(2.5, number(layout, 3, 1), 1e-9);
		assertEquals(Boolean.TRUE, ((BooleanFormulaCell) layout.getCell(4, 1)).getCalculatedValue());
		assertEquals(2027.0, number(layout, 5, 1), 1e-9);
	}

	@Test
	public void badFormulasBecomeErrorCells() {
		TableLayout layout = new TableLayout();
		layout.addCell(new LabelCell("a", 0, 2, null));
		// [0,0] and [0,1] refer to each other, so both become cyclic errors.
		formula(layout, "[0,1]+1", 0, 0);
		formula(layout, "[0,0]*2", 0, 1);
		formula(layout, "[9,9]+1", 1, 0);
		formula(layout, "1+", 2, 0);
		formula(layout, "[2,0]*2", 3, 0);
		formula(layout, "[0,2]+1", 4, 0);
		// A label where a number is needed fails with the function name in the message.
		formula(layout, "date([0,2],1,1)", 5, 0);
		formula(layout, "[0,2]:[0,2]", 6, 0);

		new GeieFormulaCalculator(layout).calculateAllFormulas();

		assertTrue(error(layout, 0, 0).contains("cyclic"));
		assertTrue(error(layout, 0, 1).contains("cyclic"));
		assertTrue(error(layout, 1, 0).contains("[9,9] does not exist"));
		assertTrue(error(layout, 2, 0).startsWith("Syntax error"));
		// a formula using a failed one fails too
		assertTrue(error(layout, 3, 0).contains("Syntax error"));
		assertTrue(error(layout, 4, 0).contains("only takes double arguments"));
		assertEquals("DATE only takes double arguments", error(layout, 5, 0));
		assertTrue(error(layout, 6, 0).contains("no corresponding cell type"));
	}

	@Test
	public void rangeOverAFailedFormulaTakesItsResultOnceFixed() {
		TableLayout layout = new TableLayout();
		formula(layout, "sum([1,0]:[2,0])", 0, 0);
		layout.addCell(new NumberCell(1.0, 1, 0, null));
		formula(layout, "[3,0]*2", 2, 0);
		new GeieFormulaCalculator(layout).calculateAllFormulas();
		assertTrue(error(layout, 0, 0).contains("[3,0] does not exist"));

		layout.addCell(new NumberCell(5.0, 3, 0, null));
		new GeieFormulaCalculator(layout).calculateAllFormulas();
		// The second run also recalculates the ErrorCells from the first: [2,0] = 5 * 2 = 10 and
		// the sum is 1 + 10 = 11.
		assertEquals(11.0, number(layout, 0, 0), 1e-9);
	}
}
