// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.eval;

/**
 * A mutable boolean held by reference, so a changed value is seen by later evaluations.
 */
public class BooleanVariable {

	private boolean value;

	public BooleanVariable(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
