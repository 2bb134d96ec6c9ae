package dk.obrenex.gwt.geie.client.evaluate;

import java.util.Date;

/**
 * A function of no arguments producing a Date.
 */
public interface IDate0Function {
	/**
	 * evaluate the date with method invocation
	 * 
	 * @return a date
	 */
	public abstract Date evaluate();
}
