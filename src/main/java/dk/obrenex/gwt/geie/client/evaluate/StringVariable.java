package dk.obrenex.gwt.geie.client.evaluate;

/**
 * A text variable; the evaluator keeps this reference, like DateVariable.
 */
public class StringVariable {
	String value;

	public StringVariable(String v) {
		value = v;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
