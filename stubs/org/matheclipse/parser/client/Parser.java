// Stand-in for the formula parser library's API that the Geie formula engine calls; own code written from its callers.
package org.matheclipse.parser.client;

import java.util.List;

import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.ast.FunctionNode;
import org.matheclipse.parser.client.ast.IParserFactory;
import org.matheclipse.parser.client.ast.SymbolNode;
import org.matheclipse.parser.client.operator.InfixOperator;
import org.matheclipse.parser.client.operator.Operator;
import org.matheclipse.parser.client.operator.PostfixOperator;
import org.matheclipse.parser.client.operator.PrefixOperator;

/**
 * Reads a formula into a tree of nodes built by the factory. Operands are numbers, names, calls
 * name(arg, ...), text in double quotes and parenthesized formulas; operators come from the
 * factory's table, the longest token first. A higher precedence binds tighter.
 */
public class Parser {

	private final IParserFactory factory;
	private String input;
	private int pos;

	/** Uses a built-in table with the operators of the Geie formula table. */
	public Parser(boolean relaxedSyntax) {
		this(DefaultParserFactory.INSTANCE, relaxedSyntax);
	}

	/** relaxedSyntax is accepted for the callers; the syntax read is the same either way. */
	public Parser(IParserFactory factory, boolean relaxedSyntax) {
		this.factory = factory;
	}

	/**
	 * @throws SyntaxError if the formula cannot be read
	 */
	public ASTNode parse(String expression) {
		input = expression;
		pos = 0;
		ASTNode node = parseExpression(0);
		skipWhitespace();
		if (pos < input.length()) {
			throw error("unexpected '" + input.charAt(pos) + "'");
		}
		return node;
	}

	/** An operand followed by any infix and postfix operators of at least minPrecedence. */
	private ASTNode parseExpression(int minPrecedence) {
		ASTNode lhs = parseOperand();
		// the node that further uses of a NONE-grouped chainOperator are added to
		FunctionNode chain = null;
		Operator chainOperator = null;
		while (true) {
			String token = peekOperator();
			if (token == null) {
				return lhs;
			}
			Operator operator = find(token, false);
			if (operator == null) {
				throw error("operator '" + token + "' cannot follow an operand");
			}
			int precedence = operator.getPrecedence();
			if (precedence < minPrecedence) {
				return lhs;
			}
			pos += token.length();
			if (operator instanceof PostfixOperator) {
				lhs = ((PostfixOperator) operator).createFunction(factory, lhs);
				continue;
			}
			InfixOperator infix = (InfixOperator) operator;
			int grouping = infix.getGrouping();
			ASTNode rhs = parseExpression(grouping == InfixOperator.RIGHT_ASSOCIATIVE ? precedence
					: precedence + 1);
			if (operator == chainOperator && lhs == chain) {
				chain.add(rhs);
			} else {
				lhs = infix.createFunction(factory, lhs, rhs);
				if (grouping == InfixOperator.NONE && lhs instanceof FunctionNode) {
					chain = (FunctionNode) lhs;
					chainOperator = operator;
				}
			}
		}
	}

	private ASTNode parseOperand() {
		String token = peekOperator();
		if (token != null) {
			PrefixOperator prefix = (PrefixOperator) find(token, true);
			if (prefix == null) {
				throw error("operand expected");
			}
			pos += token.length();
			return prefix.createFunction(factory, parseExpression(prefix.getPrecedence()));
		}
		if (pos >= input.length()) {
			throw error("operand expected");
		}
		char c = input.charAt(pos);
		if (c == '(') {
			pos++;
			ASTNode node = parseExpression(0);
			expect(')');
			return node;
		}
		if (c == '"') {
			return parseString();
		}
		if (isDigit(c) || (c == '.' && pos + 1 < input.length() && isDigit(input.charAt(pos + 1)))) {
			return parseNumber();
		}
		if (isLetter(c)) {
			return parseName();
		}
		throw error("unexpected '" + c + "'");
	}

	private ASTNode parseNumber() {
		int start = pos;
		boolean decimal = false;
		skipDigits();
		if (pos + 1 < input.length() && input.charAt(pos) == '.' && isDigit(input.charAt(pos + 1))) {
			decimal = true;
			pos++;
			skipDigits();
		}
		if (pos < input.length() && (input.charAt(pos) == 'e' || input.charAt(pos) == 'E')) {
			int p = pos + 1;
			if (p < input.length() && (input.charAt(p) == '+' || input.charAt(p) == '-')) {
				p++;
			}
			if (p < input.length() && isDigit(input.charAt(p))) {
				decimal = true;
				pos = p;
				skipDigits();
			}
		}
		String text = input.substring(start, pos);
		return decimal ? factory.createDouble(text) : factory.createInteger(text, 10);
	}

	/** Text up to the next double quote; \" and \\ stand for " and \. */
	private ASTNode parseString() {
		StringBuffer buf = new StringBuffer();
		pos++;
		while (pos < input.length()) {
			char c = input.charAt(pos++);
			if (c == '"') {
				return factory.createString(buf);
			}
			if (c == '\\' && pos < input.length() && (input.charAt(pos) == '"' || input.charAt(pos) == '\\')) {
				c = input.charAt(pos++);
			}
			buf.append(c);
		}
		throw error("'\"' expected");
	}

	/** A symbol, or a call if the name is followed by '('. */
	private ASTNode parseName() {
		int start = pos;
		while (pos < input.length() && isNamePart(input.charAt(pos))) {
			pos++;
		}
		String name = input.substring(start, pos);
		if (!factory.isValidIdentifier(name)) {
			pos = start;
			throw error("invalid name '" + name + "'");
		}
		SymbolNode symbol = factory.createSymbol(name);
		skipWhitespace();
		if (pos >= input.length() || input.charAt(pos) != '(') {
			return symbol;
		}
		pos++;
		FunctionNode function = factory.createFunction(symbol);
		skipWhitespace();
		if (pos < input.length() && input.charAt(pos) == ')') {
			pos++;
			return function;
		}
		while (true) {
			function.add(parseExpression(0));
			skipWhitespace();
			if (pos < input.length() && input.charAt(pos) == ',') {
				pos++;
			} else {
				expect(')');
				return function;
			}
		}
	}

	/**
	 * Skips whitespace and returns the longest operator token at the position without consuming
	 * it, or null if no operator character is there.
	 */
	private String peekOperator() {
		skipWhitespace();
		String chars = factory.getOperatorCharacters();
		int end = pos;
		while (end < input.length() && chars.indexOf(input.charAt(end)) >= 0) {
			end++;
		}
		if (end == pos) {
			return null;
		}
		for (; end > pos; end--) {
			String token = input.substring(pos, end);
			List<Operator> list = factory.getOperatorList(token);
			if (list != null && !list.isEmpty()) {
				return token;
			}
		}
		throw error("unknown operator");
	}

	/** A prefix operator for the token if operand is true, else an infix or else a postfix one. */
	private Operator find(String token, boolean operand) {
		Operator postfix = null;
		for (Operator operator : factory.getOperatorList(token)) {
			if (operand ? operator instanceof PrefixOperator : operator instanceof InfixOperator) {
				return operator;
			}
			if (operator instanceof PostfixOperator) {
				postfix = operator;
			}
		}
		return operand ? null : postfix;
	}

	private void expect(char c) {
		skipWhitespace();
		if (pos >= input.length() || input.charAt(pos) != c) {
			throw error("'" + c + "' expected");
		}
		pos++;
	}

	private void skipWhitespace() {
		while (pos < input.length() && input.charAt(pos) <= ' ') {
			pos++;
		}
	}

	private void skipDigits() {
		while (pos < input.length() && isDigit(input.charAt(pos))) {
			pos++;
		}
	}

	private SyntaxError error(String what) {
		return new SyntaxError(what + (pos < input.length() ? " at column " + (pos + 1) : " at end of formula"));
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	private static boolean isNamePart(char c) {
		return isLetter(c) || isDigit(c) || c == '_' || c == '$';
	}
}
