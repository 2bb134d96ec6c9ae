package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;
import java.util.Date;

/**
 * function that takes three input parameters and returns a date. interface for spreadsheet functions
 * 
 */
public interface IDate3Function {


	/**
	 * evaluate the date with method invocation
	 * 
	 * @param arg1 a serializable input parameter
	 * @param arg2 a serializable input parameter
	 * @param arg3 a serializable input parameter
	 * @return a date
	 */
	public Date evaluate(Serializable arg1,
			Serializable arg2, Serializable arg3);


}
