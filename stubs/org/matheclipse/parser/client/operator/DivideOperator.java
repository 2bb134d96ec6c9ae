// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.operator;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.IParserFactory;

/**
 * a/b becomes Times(a, Power(b, -1)).
 */
public class DivideOperator extends InfixOperator {

	public DivideOperator(String operatorString, String functionName, int precedence, int grouping) {
		super(operatorString, functionName, precedence, grouping);
	}

	@Override
	public ASTNode createFunction(IParserFactory factory, ASTNode lhs, ASTNode rhs) {
		return factory.createFunction(factory.createSymbol("Times"), lhs,
				factory.createFunction(factory.createSymbol("Power"), rhs, factory.createInteger(-1)));
	}
}
