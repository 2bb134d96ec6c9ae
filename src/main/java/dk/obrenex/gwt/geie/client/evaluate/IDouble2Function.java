/*
 * Contract for two-argument functions that return a Double; the arguments arrive untyped.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

public interface IDouble2Function {

	public Double evaluate(Serializable arg1, Serializable arg2);
	
}
