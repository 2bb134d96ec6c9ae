// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.operator;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.IParserFactory;

/**
 * A binary operator written between its operands.
 */
public class InfixOperator extends Operator {

	/** A chain of this operator becomes one node: 1+2+3 is Plus(1, 2, 3). */
	public static final int NONE = 0;
	/** a^b^c is a^(b^c). */
	public static final int RIGHT_ASSOCIATIVE = 1;
	/** a/b/c is (a/b)/c. */
	public static final int LEFT_ASSOCIATIVE = 2;

	private final int grouping;

	public InfixOperator(String operatorString, String functionName, int precedence, int grouping) {
		super(operatorString, functionName, precedence);
		this.grouping = grouping;
	}

	public int getGrouping() {
		return grouping;
	}

	/** Builds head(lhs, rhs). */
	public ASTNode createFunction(IParserFactory factory, ASTNode lhs, ASTNode rhs) {
		return factory.createFunction(factory.createSymbol(getFunctionName()), lhs, rhs);
	}
}
