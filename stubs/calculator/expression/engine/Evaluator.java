package calculator.expression.engine;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside expression parser that the app was built against, which can't be had.
 * It hands the work on to exp4j: init() load() compile() evaluate() set it up, setVariable and
 * removeVariable define and remove variables, parse(expr) parses against the variables defined then,
 * hasError() tells whether that parse failed and getValue() evaluates it with the variables' current
 * values.
 */
public final class Evaluator {
	private final Map<String, Double> variables = new HashMap<String, Double>();
	private Function[] functions = null;
	private Expression expression = null;
	private boolean failed = true;

	public Evaluator() {
	}

	/** Registers the functions the keypads insert that exp4j lacks or names otherwise (log is base 10). */
	public void init() {
		functions = new Function[] {
			new Function("log") { public double apply(double... v) { return Math.log10(v[0]); } },
			new Function("ln") { public double apply(double... v) { return Math.log(v[0]); } },
			new Function("asinh") { public double apply(double... v) { return Math.log(v[0] + Math.sqrt(v[0] * v[0] + 1)); } },
			new Function("acosh") { public double apply(double... v) { return Math.log(v[0] + Math.sqrt(v[0] * v[0] - 1)); } },
			new Function("atanh") { public double apply(double... v) { return 0.5 * Math.log((1 + v[0]) / (1 - v[0])); } },
			new Function("sgn") { public double apply(double... v) { return Math.signum(v[0]); } },
			new Function("nCr", 2) { public double apply(double... v) { return nPr(v[0], v[1]) / factorial(v[1]); } },
			new Function("nPr", 2) { public double apply(double... v) { return nPr(v[0], v[1]); } },
			new Function("d2r") { public double apply(double... v) { return Math.toRadians(v[0]); } },
			new Function("r2d") { public double apply(double... v) { return Math.toDegrees(v[0]); } },
			new Function("rand", 0) { public double apply(double... v) { return Math.random(); } },
		};
	}

	public void load() {
	}

	public void compile() {
	}

	public void evaluate() {
	}

	/** Defines the variable, or sets the value of one already defined. */
	public void setVariable(String name, double value) {
		variables.put(name, value);
	}

	/** Removes the variable; a name that is not defined is left alone. */
	public void removeVariable(String name) {
		variables.remove(name);
	}

	/**
	 * Parses expr; exp4j reports some syntax errors only when evaluating, so it is tried once. The
	 * keypads have no exponent key, so an e after a digit or a point is the constant: the product
	 * is written out, or exp4j would read 2e+1 as scientific notation.
	 */
	public void parse(String expr) {
		try {
			expression = new ExpressionBuilder(expr.replaceAll("([0-9.])e", "$1*e")).variables(variables.keySet()).functions(functions).build();
			expression.setVariables(variables);
			failed = !expression.validate(true).isValid();
			if (!failed) {
				expression.evaluate();
			}
		} catch (ArithmeticException ex) {
			// A division by zero is a value, not a syntax error: getValue() gives NaN for it.
		} catch (RuntimeException ex) {
			failed = true;
		}
		if (failed) {
			expression = null;
		}
	}

	/** True when the last parse failed. */
	public boolean hasError() {
		return failed;
	}

	/** The last parsed expression's value, or NaN when it has none. */
	public double getValue() {
		if (expression == null) {
			return Double.NaN;
		}
		try {
			return expression.setVariables(variables).evaluate();
		} catch (RuntimeException ex) {
			return Double.NaN;
		}
	}

	private static double nPr(double n, double r) {
		return factorial(n) / factorial(n - r);
	}

	private static double factorial(double n) {
		if (n < 0 || n != Math.floor(n)) {
			return Double.NaN;
		}
		double product = 1;
		for (int k = 2; k <= n; k++) {
			product *= k;
		}
		return product;
	}
}
