// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.FloatNode;
import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.IParserFactory;
import org.matheclipse.parser.client.ast.IntegerNode;
import org.matheclipse.parser.client.ast.StringNode;
import org.matheclipse.parser.client.ast.SymbolNode;
import org.matheclipse.parser.client.operator.DivideOperator;
import org.matheclipse.parser.client.operator.InfixOperator;
import org.matheclipse.parser.client.operator.Operator;
import org.matheclipse.parser.client.operator.PostfixOperator;
import org.matheclipse.parser.client.operator.PreMinusOperator;
import org.matheclipse.parser.client.operator.PrePlusOperator;
import org.matheclipse.parser.client.operator.SubtractOperator;

/**
 * The operator table of {@link Parser#Parser(boolean)}: the same tokens, heads and precedences as
 * the Geie formula table, so whatever parses there parses here.
 */
class DefaultParserFactory implements IParserFactory {

	static final DefaultParserFactory INSTANCE = new DefaultParserFactory();

	private final Map<String, ArrayList<Operator>> tokens = new HashMap<String, ArrayList<Operator>>();

	private DefaultParserFactory() {
		add(new InfixOperator(":", "Colon", 700, InfixOperator.NONE));
		add(new PostfixOperator("%", "Percent", 500));
		add(new InfixOperator("=", "Equal", 2600, InfixOperator.NONE));
		add(new InfixOperator("<>", "Unequal", 2600, InfixOperator.NONE));
		add(new InfixOperator("<", "Less", 2600, InfixOperator.NONE));
		add(new InfixOperator("<=", "LessEqual", 2600, InfixOperator.NONE));
		add(new InfixOperator(">", "Greater", 2600, InfixOperator.NONE));
		add(new InfixOperator(">=", "GreaterEqual", 2600, InfixOperator.NONE));
		add(new InfixOperator("+", "Plus", 2900, InfixOperator.NONE));
		add(new SubtractOperator("-", "Subtract", 2900, InfixOperator.LEFT_ASSOCIATIVE));
		add(new InfixOperator("*", "Times", 3800, InfixOperator.NONE));
		add(new DivideOperator("/", "Divide", 4500, InfixOperator.LEFT_ASSOCIATIVE));
		add(new PreMinusOperator("-", "PreMinus", 4600));
		add(new PrePlusOperator("+", "PrePlus", 4600));
		add(new InfixOperator("^", "Power", 5700, InfixOperator.RIGHT_ASSOCIATIVE));
		add(new InfixOperator("&", "StringJoin", 5800, InfixOperator.NONE));
	}

	private void add(Operator operator) {
		ArrayList<Operator> list = tokens.get(operator.getOperatorString());
		if (list == null) {
			list = new ArrayList<Operator>(2);
			tokens.put(operator.getOperatorString(), list);
		}
		list.add(operator);
	}

	public String getOperatorCharacters() {
		return ":+-*/%^=><&";
	}

	public List<Operator> getOperatorList(String key) {
		return tokens.get(key);
	}

	public ASTNode createDouble(String doubleString) {
		return new FloatNode(doubleString);
	}

	public FunctionNode createFunction(SymbolNode headerNode) {
		return new FunctionNode(headerNode);
	}

	public FunctionNode createFunction(SymbolNode headerNode, ASTNode arg0) {
		return new FunctionNode(headerNode, arg0);
	}

	public FunctionNode createFunction(SymbolNode headerNode, ASTNode arg0, ASTNode arg1) {
		return new FunctionNode(headerNode, arg0, arg1);
	}

	public IntegerNode createInteger(String str, int radix) {
		return new IntegerNode(str, radix);
	}

	public IntegerNode createInteger(int i) {
		return new IntegerNode(i);
	}

	public StringNode createString(StringBuffer str) {
		return new StringNode(str.toString());
	}

	public SymbolNode createSymbol(String str) {
		return new SymbolNode(str);
	}

	public boolean isValidIdentifier(String identifier) {
		return true;
	}
}
