/*
 * Checks Calculator.conversion on its own, with no Android classes. One test traces precedence,
 * left-to-right chains, the unary minus and parentheses. The other checks that every unreadable
 * input comes back as NaN instead of throwing.
 */
package com.zendera.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalculatorTest {

    @Test
    public void precedenceSignsAndParentheses() {
        assertEquals(4.0 / 3 * 2.0 * 8.0, Calculator.conversion("(4/3)*2.0*2.0*2.0*2.0"), 1e-9);
        assertEquals(7.0, Calculator.conversion("1+2*3"), 0);
        assertEquals(1.0, Calculator.conversion("8/4/2"), 0);
        assertEquals(-1.0, Calculator.conversion("2-3"), 0);
        assertEquals(-6.0, Calculator.conversion("-2*3"), 0);
        assertEquals(5.0, Calculator.conversion("2--3"), 0);
        assertEquals(1.0, Calculator.conversion("(-2)*(1-1.5)"), 0);
        // Division by zero is not a parse error: the double division gives infinity, not NaN.
        assertEquals(Double.POSITIVE_INFINITY, Calculator.conversion("1/0"), 0);
    }

    @Test
    public void unreadableFormulasGiveNaN() {
        // Covers both ways to fail. Some inputs throw from factor ("", "1+", "*2", "()", "1..2",
        // "Error", "2*(3"). Others leave text unread ("2*3)", "2x").
        for (String bad : new String[]{"", "2*(3", "2*3)", "1+", "*2", "1..2", "2x", "()", "Error"}) {
            assertTrue(bad, Double.isNaN(Calculator.conversion(bad)));
        }
    }
}
