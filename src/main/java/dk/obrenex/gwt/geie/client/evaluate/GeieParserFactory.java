/*
 * Supplies the operator table and node constructors that the matheclipse Parser uses for
 * spreadsheet formulas. Three parallel arrays pair, at each index, an operator token, its header
 * name and its Operator object. The static block registers every pair in one map keyed by header
 * and one keyed by token, and the parser reads both through the instance getters. The create
 * methods build the AST nodes that the evaluator later walks.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.FloatNode;
import org.matheclipse.parser.client.ast.FractionNode;
import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.IParserFactory;
import org.matheclipse.parser.client.ast.IntegerNode;
import org.matheclipse.parser.client.ast.PatternNode;
import org.matheclipse.parser.client.ast.StringNode;
import org.matheclipse.parser.client.ast.SymbolNode;
import org.matheclipse.parser.client.operator.DivideOperator;
import org.matheclipse.parser.client.operator.InfixOperator;
import org.matheclipse.parser.client.operator.Operator;
import org.matheclipse.parser.client.operator.PostfixOperator;
import org.matheclipse.parser.client.operator.PreMinusOperator;
import org.matheclipse.parser.client.operator.PrePlusOperator;
import org.matheclipse.parser.client.operator.PrefixOperator;
import org.matheclipse.parser.client.operator.SubtractOperator;

public class GeieParserFactory implements IParserFactory {

	/**
	 * Higher precedence binds tighter: in 2+3*4, Times (3800) outranks Plus (2900), giving
	 * 2+(3*4), and comparisons at 2600 sit below Plus, so a+1>b compares the sum.
	 */
	public static final int PLUS_PRECEDENCE = 2900;
	public static final int TIMES_PRECEDENCE = 3800;	
	/**
	 * Power is registered with grouping 1 and Divide and Subtract with 2, which matheclipse treats
	 * as right- and left-associative: 2^3^2 is 2^(3^2), and 8/4/2 is (8/4)/2, which is 1.
	 */
	public static final int POWER_PRECEDENCE = 5700;
	
	/**
	 * Index i here, in OPERATOR_STRINGS and in OPERATORS describes one operator; the three arrays
	 * must keep the same length and order, because the static block pairs them by index and loops
	 * over HEADER_STRINGS.length.
	 */
	final static String[] HEADER_STRINGS = new String[] { 
		"Plus", 
		"Less", 
		"Divide", 
		"LessEqual", 
		"Times", 
		"Power",
		"PreMinus", 
		"GreaterEqual", 
		"Colon", 
		"Percent", 
		"Equal", 
		"StringJoin", 
		"Unequal", 
		"PrePlus", 
		"Greater", 
		"Subtract" 
	};
	
	/**
	 * Tokens may repeat: "+" serves Plus and PrePlus, and "-" serves PreMinus and Subtract, so the
	 * token map holds two operators under each of these keys.
	 */
	final static String[] OPERATOR_STRINGS = new String[] { 
		"+", "<", "/", "<=", "*", "^", "-", ">=", ":", "%", "=", "&", "<>", "+", ">", "-" 
	};

	// last argument of the infix operators is the grouping
	final static Operator[] OPERATORS = new Operator[] {
		new InfixOperator(OPERATOR_STRINGS[0], HEADER_STRINGS[0], PLUS_PRECEDENCE, 0),
		new InfixOperator(OPERATOR_STRINGS[1], HEADER_STRINGS[1], 2600, 0),
		new DivideOperator(OPERATOR_STRINGS[2], HEADER_STRINGS[2], 4500, 2),
		new InfixOperator(OPERATOR_STRINGS[3], HEADER_STRINGS[3], 2600, 0),
		new InfixOperator(OPERATOR_STRINGS[4], HEADER_STRINGS[4], TIMES_PRECEDENCE, 0),
		new InfixOperator(OPERATOR_STRINGS[5], HEADER_STRINGS[5], POWER_PRECEDENCE, 1),
		new PreMinusOperator(OPERATOR_STRINGS[6], HEADER_STRINGS[6], 4600),
		new InfixOperator(OPERATOR_STRINGS[7], HEADER_STRINGS[7], 2600, 0),
		new InfixOperator(OPERATOR_STRINGS[8], HEADER_STRINGS[8], 700, 0),
		new PostfixOperator(OPERATOR_STRINGS[9], HEADER_STRINGS[9], 500),
		new InfixOperator(OPERATOR_STRINGS[10], HEADER_STRINGS[10], 2600, 0),
		new InfixOperator(OPERATOR_STRINGS[11], HEADER_STRINGS[11], 5800, 0),
		new InfixOperator(OPERATOR_STRINGS[12], HEADER_STRINGS[12], 2600, 0),
		new PrePlusOperator(OPERATOR_STRINGS[13], HEADER_STRINGS[13], 4600),
		new InfixOperator(OPERATOR_STRINGS[14], HEADER_STRINGS[14], 2600, 0),
		new SubtractOperator(OPERATOR_STRINGS[15],HEADER_STRINGS[15], PLUS_PRECEDENCE, 2)
	};

	/**
	 * Header name to operator, one entry per header.
	 */
	private static HashMap<String, Operator> fOperatorMap = new HashMap<String, Operator>();

	/**
	 * Token to every operator spelled with it, so operators sharing a token stay apart.
	 */
	private static HashMap<String, ArrayList<Operator>> fOperatorTokenStartSet = new HashMap<String, ArrayList<Operator>>();

	static {
		// Runs once when the class loads, so every instance shares the same table.
		for (int i = 0; i < HEADER_STRINGS.length; i++) {
			addOperator(fOperatorMap, fOperatorTokenStartSet, OPERATOR_STRINGS[i], HEADER_STRINGS[i], OPERATORS[i]);
		}
	}

	public static void addOperator(Map<String, Operator> operatorMap,
			Map<String, ArrayList<Operator>> operatorTokenStartSet, String operatorStr, String headStr, Operator oper) {

		// A second operator with the same header would overwrite the first here, while the token
		// list would keep both.
		operatorMap.put(headStr, oper);
		ArrayList<Operator> list = operatorTokenStartSet.get(operatorStr);
		if (list == null) {
			// Sized for two, the largest number of operators that any token in the table has.
			list = new ArrayList<Operator>(2);
			list.add(oper);
			operatorTokenStartSet.put(operatorStr, list);
		} else {
			list.add(oper);
		}
	}

	/**
	 * Each character of every token in OPERATOR_STRINGS appears here.
	 */
	public String getOperatorCharacters() {
		return ":+-*/%^=><&";
	}
	
	public Map<String, Operator> getIdentifier2OperatorMap() {
		// Returns the shared static map itself, not a copy.
		return fOperatorMap;
	}

	public Operator get(String identifier) {
		return fOperatorMap.get(identifier);
	}

	public Map<String, ArrayList<Operator>> getOperator2ListMap() {
		return fOperatorTokenStartSet;
	}

	public List<Operator> getOperatorList(String key) {
		return fOperatorTokenStartSet.get(key);
	}

	/**
	 * Picks the Divide and Subtract subclasses by header name, as the table above does for those
	 * two; any other header gets a plain InfixOperator.
	 */
	public static InfixOperator createInfixOperator(String operatorStr, String headStr, int precedence, int grouping) {
		InfixOperator operator;
		if (headStr.equals("Divide")) {
			operator = new DivideOperator(operatorStr, headStr, precedence, grouping);
		} else if (headStr.equals("Subtract")) {
			operator = new SubtractOperator(operatorStr, headStr, precedence, grouping);
		} else {
			operator = new InfixOperator(operatorStr, headStr, precedence, grouping);
		}
		return operator;
	}

	/**
	 * PreMinus and PrePlus get their own subclasses, and any other header gets a plain
	 * PrefixOperator.
	 */
	public static PrefixOperator createPrefixOperator(String operatorStr, String headStr, int precedence) {
		PrefixOperator operator;
		if (headStr.equals("PreMinus")) {
			operator = new PreMinusOperator(operatorStr, headStr, precedence);
		} else if (headStr.equals("PrePlus")) {
			operator = new PrePlusOperator(operatorStr, headStr, precedence);
		} else {
			operator = new PrefixOperator(operatorStr, headStr, precedence);
		}
		return operator;
	}

	public static PostfixOperator createPostfixOperator(String operatorStr, String headStr, int precedence) {
		return new PostfixOperator(operatorStr, headStr, precedence);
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

	public FunctionNode createAST(ASTNode headExpr) {
		return new FunctionNode(headExpr);
	}

	public IntegerNode createInteger(String str, int redux) {
		return new IntegerNode(str, redux);
	}

	public IntegerNode createInteger(int i) {
		return new IntegerNode(i);
	}

	public FractionNode createFraction(IntegerNode n, IntegerNode d) {
		return new FractionNode(n, d);
	}

	public PatternNode createPattern(SymbolNode patternName, ASTNode check) {
		return new PatternNode(patternName, check);
	}

	/**
	 * Converts the parser's StringBuffer to a String for the node.
	 */
	public StringNode createString(StringBuffer str) {
		return new StringNode(str.toString());
	}

	public SymbolNode createSymbol(String str) {
		return new SymbolNode(str);
	}

	/**
	 * Accepts every identifier, so no symbol name is rejected at parse time.
	 */
	public boolean isValidIdentifier(String identifier) {
		return true;
	}
}
