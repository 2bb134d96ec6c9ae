/*
 * Unary boolean function base: evaluate passes only a Boolean argument, unboxed, to
 * evaluateBoolean and rejects anything else, null included, with an IllegalArgumentException.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

abstract class IBooleanBoolean1Function extends IFunction {

	Boolean evaluate(Serializable arg1) throws IllegalArgumentException {
		if (arg1 instanceof Boolean) {
			return evaluateBoolean((Boolean) arg1);
		}
		throw new IllegalArgumentException(
				getFunctionName().toUpperCase() + " only takes a boolean argument");
	}

	abstract Boolean evaluateBoolean(boolean value);

}
