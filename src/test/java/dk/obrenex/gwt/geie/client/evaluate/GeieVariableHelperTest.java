/*
 * Checks that getVariables adds to the given set each free name in a formula, leaving out function
 * names and the constants pi, e and true.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GeieVariableHelperTest {

	@Test
	public void listsVariablesButNotConstantsOrFunctions() {
		Set<String> variables = new HashSet<String>();
		GeieVariableHelper.getVariables("sum(x0:x1)*pi+if(and(true,b),-y^2,e)", variables);
		assertEquals(new HashSet<String>(Arrays.asList("x0", "x1", "b", "y")), variables);
	}
}
