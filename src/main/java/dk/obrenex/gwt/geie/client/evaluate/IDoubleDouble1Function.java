package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

/**
 * Base for functions that take exactly one double. Subclasses implement only evaluateDouble and
 * inherit the type check.
 */
abstract class IDoubleDouble1Function extends IFunction implements
		IDouble1Function {
	
	/**
	 * @see dk.obrenex.gwt.geie.client.evaluate.IDouble1Function#evaluate(java.io.Serializable)
	 */
	@Override
	public Double evaluate(Serializable arg1) throws IllegalArgumentException {
		if (arg1 instanceof Double) {
			// The Double is unboxed to a primitive here. Null never gets this far because
			// instanceof rejects it.
			return this.evaluateDouble((Double) arg1);
		} else {
			throw new IllegalArgumentException(this.getFunctionName()
					.toUpperCase() + " only takes a double argument");
		}
	}

	/**
	 * Method with logic of the function with the extra restriction that the
	 * function must take a single argument, and this must be of type double.
	 * 
	 * @param arg1
	 * @return 
	 */
	abstract Double evaluateDouble(double arg1);

}
