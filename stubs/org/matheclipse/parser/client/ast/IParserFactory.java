// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client.ast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.matheclipse.parser.client.operator.Operator;

/**
 * Supplies the operator table and builds the nodes of a parsed formula.
 */
public interface IParserFactory {

	/** Every character that occurs in an operator token. */
	String getOperatorCharacters();

	Map<String, Operator> getIdentifier2OperatorMap();

	Operator get(String identifier);

	Map<String, ArrayList<Operator>> getOperator2ListMap();

	/** The operators written with the given token, or null if there are none. */
	List<Operator> getOperatorList(String key);

	ASTNode createDouble(String doubleString);

	FunctionNode createFunction(SymbolNode headerNode);

	FunctionNode createFunction(SymbolNode headerNode, ASTNode arg0);

	FunctionNode createFunction(SymbolNode headerNode, ASTNode arg0, ASTNode arg1);

	FunctionNode createAST(ASTNode headExpr);

	IntegerNode createInteger(String str, int radix);

	IntegerNode createInteger(int i);

	FractionNode createFraction(IntegerNode numerator, IntegerNode denominator);

	PatternNode createPattern(SymbolNode patternName, ASTNode check);

	StringNode createString(StringBuffer str);

	SymbolNode createSymbol(String str);

	boolean isValidIdentifier(String identifier);
}
