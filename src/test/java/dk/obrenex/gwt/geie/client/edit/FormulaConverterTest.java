/*
 * Checks that FormulaConverter still converts after a reference without a row throws, and gives
 * each distinct reference its own variable, x0 then x1, even when two references touch.
 */
package dk.obrenex.gwt.geie.client.edit;

import static org.junit.Assert.*;

import org.junit.Test;

public class FormulaConverterTest {

	@Test
	public void convertsAfterAFailedConversionAndWithAdjacentReferences() {
		try {
			FormulaConverter.convertString("[,3]+1");
			fail();
		} catch (NumberFormatException e) {
			// a reference without a row
		}
		assertEquals("x0+x1", FormulaConverter.convertString("[0,0]+[0,1]").getFormula());
		assertEquals("1+x0x1", FormulaConverter.convertString("1+[0,0][0,1]").getFormula());
	}
}
