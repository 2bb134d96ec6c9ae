/*
 * Date-to-number function base: evaluate fulfils IDouble1Function by accepting only a Date
 * argument and handing it to evaluateDouble; any other argument, null included, throws an
 * IllegalArgumentException.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;
import java.util.Date;

/**
 * given a date returns double value
 * 
 */
abstract class IDoubleDate1Function extends IFunction implements IDouble1Function {

	public Double evaluate(Serializable arg1) throws IllegalArgumentException {
		if (arg1 instanceof Date) {
			return evaluateDouble((Date) arg1);
		}

		throw new IllegalArgumentException(
				getFunctionName().toUpperCase() + " only takes a date argument");
	}

	abstract Double evaluateDouble(Date date);

}
