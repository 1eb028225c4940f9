/*
 * Reads the formula in one pass, with a single cursor, pos, that the private methods share and
 * only move forward. sum handles + and -, calling product for each term. product handles * and /,
 * calling factor for each operand. factor reads a sign, a parenthesised sum or a run of digits and
 * dots. Each level loops rather than recursing on its right side, so a chain is worked left to
 * right: 8/4/2 is (8/4)/2 = 1. Any parse error surfaces as NumberFormatException, which conversion
 * turns into NaN; it also gives NaN when the cursor stops before the end of the text.
 */
package com.zendera.live;

/**
 * Evaluates a formula after JiSuan has put the results in place of its letters: decimal numbers,
 * + - * / and parentheses, with the usual precedence, left to right. A minus with no operand
 * before it is a sign. A formula that cannot be read gives NaN.
 */
public class Calculator {

    /**
     * This is the formula being read; pos is the index of the next unread character and never
     * moves back.
     */
    private final String s;
    private int pos = 0;

    private Calculator(String s) {
        this.s = s;
    }

    public static double conversion(String expression) {
        Calculator calculator = new Calculator(expression);
        try {
            double result = calculator.sum();
            // sum stops at the first character it cannot use. A leftover such as the ) in 2*3)
            // leaves pos short of the length, so that result is rejected.
            if (calculator.pos == expression.length()) {
                return result;
            }
        } catch (NumberFormatException e) {
            // A missing operand or a stray character: no number where one must stand.
        }
        return Double.NaN;
    }

    /**
     * Consumes x only when it is the next character; otherwise pos stays put, so the caller can
     * try another operator.
     */
    private boolean at(char x) {
        if (pos < s.length() && s.charAt(pos) == x) {
            pos++;
            return true;
        }
        return false;
    }

    private double sum() {
        double x = product();
        while (true) {
            if (at('+')) {
                x += product();
            } else if (at('-')) {
                x -= product();
            } else {
                return x;
            }
        }
    }

    private double product() {
        double x = factor();
        while (true) {
            if (at('*')) {
                x *= factor();
            } else if (at('/')) {
                x /= factor();
            } else {
                return x;
            }
        }
    }

    private double factor() {
        // A leading minus negates the factor after it and can repeat. So 2--3 reads as 2 - (-3) =
        // 5, and in -2*3 the sign binds to 2 before the product is taken.
        if (at('-')) {
            return -factor();
        }
        if (at('(')) {
            double x = sum();
            // An unclosed parenthesis, as in 2*(3, ends here with the exception that conversion
            // catches.
            if (!at(')')) {
                throw new NumberFormatException("missing )");
            }
            return x;
        }
        int start = pos;
        // Takes the longest run of digits and dots without checking its shape; parseDouble then
        // rejects runs such as 1..2 or an empty run.
        while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
            pos++;
        }
        // An empty or malformed number throws NumberFormatException.
        return Double.parseDouble(s.substring(start, pos));
    }
}
