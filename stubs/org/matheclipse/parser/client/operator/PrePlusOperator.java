// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.operator;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.IParserFactory;

/**
 * +a is a itself.
 */
public class PrePlusOperator extends PrefixOperator {

	public PrePlusOperator(String operatorString, String functionName, int precedence) {
		super(operatorString, functionName, precedence);
	}

	@Override
	public ASTNode createFunction(IParserFactory factory, ASTNode arg) {
		return arg;
	}
}
