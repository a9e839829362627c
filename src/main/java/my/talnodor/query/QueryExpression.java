/*
 * Holds a query expression string with the terms it uses, and joins two expressions with an
 * operator while passing over empty ones.
 */
package my.talnodor.query;

import my.talnodor.common.ArrayUtils;

public class QueryExpression {
	public String expression;
	public String[] terms;

	public QueryExpression() {
		this("", new String[0]);
	}
	
	public QueryExpression(String expression, String[] terms) {
		this.expression = expression;
		this.terms = terms;
	}
	
	/**
	 * Returns a when b is empty, b when a is empty (also when both are), and null when neither is.
	 */
	private static QueryExpression nonEmptyOperand(QueryExpression a, QueryExpression b) {
		QueryExpression emptyOne = null;
		if (!a.isEmpty()) {
			if (b.isEmpty()) {
				emptyOne = a;
			}
		} else {
			emptyOne = b;
		}
		return emptyOne;
	}
	
	public static QueryExpression combine(QueryExpression a,
			QueryExpression b, String operator) {
		QueryExpression q = nonEmptyOperand(a, b);
		
		if (q == null) {
			// For example "x" and "y" with OR give "(x OR y)" and both term arrays concatenated;
			// with an empty side, the other operand itself is returned.
			String expr = "(" + a.expression + " " + operator + " " + b.expression + ")";
			String[] ts = ArrayUtils.concat(a.terms, b.terms);
			q = new QueryExpression(expr, ts);
		}
		
		return q;
	}

	public QueryExpression or(QueryExpression another) {
		return combine(this, another, "OR");
	}

	public boolean isEmpty() {
		return expression.length() == 0;
	}
}
