// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.operator;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.IParserFactory;

/**
 * -a becomes Times(-1, a).
 */
public class PreMinusOperator extends PrefixOperator {

	public PreMinusOperator(String operatorString, String functionName, int precedence) {
		super(operatorString, functionName, precedence);
	}

	@Override
	public ASTNode createFunction(IParserFactory factory, ASTNode arg) {
		return factory.createFunction(factory.createSymbol("Times"), factory.createInteger(-1), arg);
	}
}
