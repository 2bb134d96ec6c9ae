package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

/**
 * For functions callable with one or two arguments; each arity has its own method.
 */
public interface IDouble1And2Function {
	/**
	 * evaluate the double with method invocation
	 * 
	 * @return a double
	 */
	public Double evaluate(Serializable arg1, Serializable arg2);

	/**
	 * evaluate the double with method invocation
	 * 
	 * @return a double
	 */
	public Double evaluate(Serializable arg1);
}
