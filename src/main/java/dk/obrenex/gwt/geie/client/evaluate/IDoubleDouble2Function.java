package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;

/**
 * Base for functions that take exactly two doubles. The check and unboxing happen here, so
 * subclasses see only primitives.
 */
abstract class IDoubleDouble2Function extends IFunction 
		implements IDouble2Function {

	/**
	 * @see dk.obrenex.gwt.geie.client.evaluate.IDouble2Function#evaluate(java.io.Serializable, java.io.Serializable)
	 */
	@Override
	public Double evaluate(Serializable arg1, Serializable arg2)
			throws IllegalArgumentException {
		// A null in either position fails instanceof and is reported as a wrong-type argument.
		if (arg1 instanceof Double && arg2 instanceof Double) {
			return this.evaluateDouble((Double)arg1, (Double)arg2);
		} else {
			throw new IllegalArgumentException(this.getFunctionName()
					.toUpperCase() + " only takes double arguments");
		}
	}

	/**
	 * Method with logic of the function with the extra restriction that the
	 * function must take a two arguments, and these must be of type double.
	 * 
	 * @param arg1
	 * @param arg2
	 * @return 
	 */
	abstract Double evaluateDouble(double arg1, double arg2);

}
