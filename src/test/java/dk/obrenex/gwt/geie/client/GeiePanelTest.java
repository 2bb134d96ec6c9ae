/*
 * Drives a GeiePanel in a real browser page through synthetic DOM events. gwtSetUp builds a small
 * TableLayout, calculates its formulas, attaches the panel to the root panel and keeps the panel's
 * first child as the FlexTable under test. Each test presses and releases the mouse over cells to
 * open the editor, fills the editor's boxes, sends key events and then reads the redrawn text,
 * spans and styles. The helpers only work while an editor is open.
 */
package dk.obrenex.gwt.geie.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import dk.obrenex.gwt.geie.client.edit.FormulaConverter;
import dk.obrenex.gwt.geie.client.edit.GUICellEditor;
import dk.obrenex.gwt.geie.client.evaluate.GeieFormulaCalculator;
import dk.obrenex.gwt.geie.shared.CellFormat;
import dk.obrenex.gwt.geie.shared.CellFormatKey;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.Link;
import dk.obrenex.gwt.geie.shared.NumberCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;
import dk.obrenex.gwt.geie.shared.SerializableColor;
import dk.obrenex.gwt.geie.shared.TableLayout;

/**
 * The browser jobs, through a GeiePanel on the page as a user works it.
 */
public class GeiePanelTest extends GWTTestCase {

	/**
	 * Set anew by gwtSetUp for each test; the mouse helpers address its cells by HTML row and
	 * column through its cell formatter.
	 */
	private FlexTable table;

	@Override
	public String getModuleName() {
		return "dk.obrenex.gwt.geie.Geie";
	}

	/**
	 * Row 0: 2, 3 and their sum; row 1: a text merged over two columns, then a link; row 2: text.
	 */
	@Override
	protected void gwtSetUp() {
		// Clears what an earlier test attached, since editor() scans every child of the root panel
		// and would otherwise find a stale editor.
		RootPanel.get().clear();
		TableLayout layout = new TableLayout();
		CellFormat numberFormat = new CellFormat();
		numberFormat.setPattern("0.00");
		CellFormatKey number = layout.addCellFormat("number", numberFormat);
		CellFormatKey text = layout.addCellFormat("text", new CellFormat());
		layout.addCell(new NumberCell(2.0, 0, 0, number));
		layout.addCell(new NumberCell(3.0, 0, 1, number));
		layout.addCell(new NumberFormulaCell(FormulaConverter.convertString("[0,0]+[0,1]"), 0, 2, number));
		// Spans one row and two columns, so the link cell at Excel column 2 is the second HTML
		// cell of row 1.
		layout.addCell(new LabelCell("merged", 1, 0, 1, 2, text));
		LabelCell link = new LabelCell("link", 1, 2, text);
		link.setLink(new Link("http://localhost/"));
		layout.addCell(link);
		layout.addCell(new LabelCell("text", 2, 0, text));
		// Must run before the panel is built: an uncalculated formula cell shows its formula text
		// rather than a number, as the second half of testShowsLayout checks.
		new GeieFormulaCalculator(layout).calculateAllFormulas();
		GeiePanel panel = new GeiePanel(layout);
		RootPanel.get().add(panel);
		table = (FlexTable) panel.getWidget(0);
	}

	public void testShowsLayout() {
		assertEquals("2.00", table.getText(0, 0));
		assertEquals("5.00", table.getText(0, 2));
		assertEquals(2, table.getFlexCellFormatter().getColSpan(1, 0));
		// HTML column 1, not 2, because the merged cell takes one HTML cell for its two columns.
		GeieAnchor anchor = (GeieAnchor) table.getWidget(1, 1);
		assertEquals("http://localhost/", anchor.getHref());

		// a formula not calculated yet shows its text
		TableLayout uncalculated = new TableLayout();
		CellFormat numberFormat = new CellFormat();
		numberFormat.setPattern("0.00");
		uncalculated.addCell(new NumberFormulaCell(FormulaConverter.convertString("1+2"), 0, 0,
				uncalculated.addCellFormat("number", numberFormat)));
		assertEquals("1+2", ((FlexTable) new GeiePanel(uncalculated).getWidget(0)).getText(0, 0));
	}

	public void testEditValueRedrawsFormula() {
		// A press and release on the same cell opens the editor with the raw value, 2, not the
		// formatted 2.00.
		press(0, 0);
		release(0, 0);
		assertEquals("2", valueBox().getValue());
		// Enter with text that is not a number keeps the editor open and shows the error in it.
		type(valueBox(), "abc", KeyCodes.KEY_ENTER);
		assertNotNull(editor());
		assertTrue(editor().getElement().getInnerText().contains("abc is not a number"));

		type(valueBox(), "4", KeyCodes.KEY_ENTER);
		assertNull(editor());
		assertEquals("4.00", table.getText(0, 0));
		// The formula cell is redrawn too: 4 + 3 = 7.
		assertEquals("7.00", table.getText(0, 2));

		press(0, 1);
		release(0, 1);
		type(valueBox(), "9", KeyCodes.KEY_ESCAPE);
		assertNull(editor());
		assertEquals("3.00", table.getText(0, 1));
	}

	public void testFormulaTakesClickedCell() {
		press(0, 1);
		release(0, 1);
		type(valueBox(), "=", 187);
		// With a box holding just =, clicking another cell puts that cell's reference into the box
		// instead of opening the cell.
		press(0, 0);
		release(0, 0);
		assertEquals("=[0,0]", valueBox().getValue());
		type(valueBox(), "=[0,0]*3", KeyCodes.KEY_ENTER);
		// [0,1] becomes 2 * 3 = 6, and the sum in [0,2] follows: 2 + 6 = 8.
		assertEquals("6.00", table.getText(0, 1));
		assertEquals("8.00", table.getText(0, 2));
	}

	public void testStyleOfDraggedRange() {
		press(0, 0);
		// Press on [0,0], move over [0,1] and release there selects both cells, so the size typed
		// next is set on those two and not on [0,2].
		table.getCellFormatter().getElement(0, 1).dispatchEvent(
				Document.get().createMouseMoveEvent(0, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT));
		release(0, 1);
		type((InputElement) byClass("geie-font-size-box"), "20", KeyCodes.KEY_ENTER);
		assertEquals("20px", table.getCellFormatter().getElement(0, 0).getStyle().getFontSize());
		assertEquals("20px", table.getCellFormatter().getElement(0, 1).getStyle().getFontSize());
		assertEquals("13px", table.getCellFormatter().getElement(0, 2).getStyle().getFontSize());
		// an empty size keeps the size
		type((InputElement) byClass("geie-font-size-box"), "", KeyCodes.KEY_ENTER);
		assertEquals("20px", table.getCellFormatter().getElement(0, 0).getStyle().getFontSize());
	}

	public void testTypeChangeSwapsEditor() {
		press(2, 0);
		release(2, 0);
		SelectElement types = (SelectElement) byClass("geie-type-box");
		// Index 1 makes the text cell take numbers, as the rejected abc and the accepted 12 below
		// show.
		types.setSelectedIndex(1);
		types.dispatchEvent(Document.get().createChangeEvent());
		type(valueBox(), "abc", KeyCodes.KEY_ENTER);
		assertTrue(editor().getElement().getInnerText().contains("abc is not a number"));
		type(valueBox(), "12", KeyCodes.KEY_ENTER);
		assertEquals("12", table.getText(2, 0));
	}

	public void testExtractsStyledElement() {
		CellFormat format = new CellFormat();
		format.setBold(true);
		format.setItalic(true);
		format.setFontSize(17);
		format.setFont(CellFormat.Font.TAHOMA);
		format.setColor(new SerializableColor(255, 0, 0));
		format.setBackgroundColor(new SerializableColor(0, 0, 255));
		format.addBorder(CellFormat.Border.TOP);
		format.setBorderType(CellFormat.Border.TOP, CellFormat.BorderType.DOUBLE);
		format.setBorderWidth(CellFormat.Border.TOP, 3);
		Label label = new Label("styled");
		RootPanel.get().add(label);
		// Writes the format onto the label's element so the extractor below can read it back; the
		// round trip must give back every field set above.
		new DefaultElementStyler().styleElement(label.getElement(), format);
		label.getElement().getStyle().setProperty("textDecoration", "underline dotted");

		CellFormat extracted = new ElementStyleExtractor(label.getElement()).extractCellFormat();
		assertTrue(extracted.isBold());
		assertTrue(extracted.isItalic());
		assertTrue(extracted.isUnderlined());
		assertEquals(17, extracted.getFontSize());
		assertEquals(CellFormat.Font.TAHOMA, extracted.getFont());
		assertEquals("#ff0000", extracted.getColor().getHexValue());
		assertEquals("#0000ff", extracted.getBackgroundColor().getHexValue());
		assertEquals("[TOP]", extracted.getBorders().toString());
		assertEquals(CellFormat.BorderType.DOUBLE, extracted.getBorderType(CellFormat.Border.TOP));
		assertEquals(3, extracted.getBorderWidth(CellFormat.Border.TOP));
	}

	private void press(int row, int column) {
		table.getCellFormatter().getElement(row, column).dispatchEvent(
				Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT));
	}

	private void release(int row, int column) {
		table.getCellFormatter().getElement(row, column).dispatchEvent(
				Document.get().createMouseUpEvent(0, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT));
	}

	/**
	 * Puts the text in the box and presses the key, as typing its last key does.
	 */
	private void type(InputElement box, String text, int keyCode) {
		// The value is set before the key events, so whatever handles the key already sees the
		// whole text.
		box.setValue(text);
		box.dispatchEvent(Document.get().createKeyDownEvent(false, false, false, false, keyCode));
		box.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, keyCode));
	}

	/**
	 * Returns the first visible GUICellEditor that is a direct child of the root panel, or null
	 * when none is, which is how the tests see that an editor closed.
	 */
	private GUICellEditor editor() {
		for (Widget widget : RootPanel.get()) {
			if (widget instanceof GUICellEditor && widget.isVisible()) {
				return (GUICellEditor) widget;
			}
		}
		return null;
	}

	private InputElement valueBox() {
		return (InputElement) byClass("geie-cell-value-box");
	}

	private Element byClass(String styleName) {
		// Calls editor(), so it throws a NullPointerException when no editor is visible; a class
		// name only has to contain styleName, and the first match in document order wins.
		NodeList<Element> elements = editor().getElement().getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			if (elements.getItem(i).getClassName().contains(styleName)) {
				return elements.getItem(i);
			}
		}
		return null;
	}
}
