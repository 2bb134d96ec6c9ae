// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.operator;

/**
 * An operator token with the head name of the node it builds. A higher precedence binds tighter.
 */
public abstract class Operator {

	private final String operatorString;
	private final String functionName;
	private final int precedence;

	protected Operator(String operatorString, String functionName, int precedence) {
		this.operatorString = operatorString;
		this.functionName = functionName;
		this.precedence = precedence;
	}

	public String getOperatorString() {
		return operatorString;
	}

	public String getFunctionName() {
		return functionName;
	}

	public int getPrecedence() {
		return precedence;
	}
}
