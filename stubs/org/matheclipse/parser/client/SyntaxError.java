// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client;

/**
 * Thrown by {@link Parser#parse(String)} for a formula it cannot read.
 */
public class SyntaxError extends RuntimeException {

	private final String error;

	public SyntaxError(String error) {
		super(error);
		this.error = error;
	}

	/** The description of the fault, including its 1-based column. */
	public String getError() {
		return error;
	}
}
