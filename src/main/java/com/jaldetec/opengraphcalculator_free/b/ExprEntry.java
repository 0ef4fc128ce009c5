/*
 * Immutable pair of an expression string and its numeric answer, as stored in the EXPR table.
 */
package com.jaldetec.opengraphcalculator_free.b;

public final class ExprEntry
{
    private String expr = "";
    private double ans = 0.0;
    
    public ExprEntry(String expr, double ans)
    {
        this.expr = expr;
        this.ans = ans;
    }
    
    public final String getExpr()
    {
        return(expr);
    }
    
    public final double getAns()
    {
        return(ans);
    }
}
