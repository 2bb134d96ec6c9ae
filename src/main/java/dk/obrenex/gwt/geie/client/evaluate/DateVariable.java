/*
 * Mutable Date holder that GeieEvaluator looks up by variable name.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.util.Date;

public class DateVariable {
	Date value;
	
	public DateVariable(Date v) {
		value = v;
	}

	public Date getValue() {
		return value;
	}

	public void setValue(Date value) {
		this.value = value;
	}
}
