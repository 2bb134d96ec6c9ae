// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

import java.util.List;

import org.matheclipse.parser.client.operator.Operator;

/**
 * Supplies the operator table and builds the nodes of a parsed formula; only what the parser
 * calls.
 */
public interface IParserFactory {

	/** Every character that occurs in an operator token. */
	String getOperatorCharacters();

	/** The operators written with the given token, or null if there are none. */
	List<Operator> getOperatorList(String key);

	ASTNode createDouble(String doubleString);

	FunctionNode createFunction(SymbolNode headerNode);

	FunctionNode createFunction(SymbolNode headerNode, ASTNode arg0);

	FunctionNode createFunction(SymbolNode headerNode, ASTNode arg0, ASTNode arg1);

	IntegerNode createInteger(String str, int radix);

	IntegerNode createInteger(int i);

	StringNode createString(StringBuffer str);

	SymbolNode createSymbol(String str);

	boolean isValidIdentifier(String identifier);
}
