/*
 * Contract for one-argument functions that return a Double.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

public interface IDouble1Function {

	public Double evaluate(Serializable arg1);
	
}
