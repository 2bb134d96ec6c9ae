// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.operator;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.IParserFactory;

/**
 * a-b becomes Plus(a, Times(-1, b)).
 */
public class SubtractOperator extends InfixOperator {

	public SubtractOperator(String operatorString, String functionName, int precedence, int grouping) {
		super(operatorString, functionName, precedence, grouping);
	}

	@Override
	public ASTNode createFunction(IParserFactory factory, ASTNode lhs, ASTNode rhs) {
		return factory.createFunction(factory.createSymbol("Plus"), lhs,
				factory.createFunction(factory.createSymbol("Times"), factory.createInteger(-1), rhs));
	}
}
