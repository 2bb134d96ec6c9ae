// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.operator;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.IParserFactory;

/**
 * A unary operator written after its operand.
 */
public class PostfixOperator extends Operator {

	public PostfixOperator(String operatorString, String functionName, int precedence) {
		super(operatorString, functionName, precedence);
	}

	/** Builds head(arg). */
	public ASTNode createFunction(IParserFactory factory, ASTNode arg) {
		return factory.createFunction(factory.createSymbol(getFunctionName()), arg);
	}
}
