package dk.obrenex.gwt.geie.client.evaluate;

/**
 * A function of no arguments producing a boolean.
 */
public interface IBoolean0Function {

	/**
	 * evaluate the booleanvalue with method invocation
	 * 
	 * @return a boolean
	 */
	public boolean evaluate();
}
