/*
 * Mutable record of one graphed function: expression, type, color and active flag; the type is
 * fixed at construction while the others have setters.
 */
package com.jaldetec.opengraphcalculator_free.b;

///// Stores graphed function information. --------------------------------------------------------

public final class FunctionEntry2 
{
    private String expr = "";
    private int index = -1;
    private int type = -1;
    private int color = -1;
    private boolean active = true;
    
    /**
     * Starts with an empty expression, color -1 and active true.
     */
    public FunctionEntry2(int type)
    {
        this.type = type;
    }
    
    /**
     * ExpressionDatabase.loadFunctions builds entries from FUNC rows with this constructor,
     * passing active true only when the stored state is 1.
     */
    public FunctionEntry2(String expr, int type, int color, boolean active)
    {
        this.expr = expr;
        this.type = type;
        this.color = color;
        this.active = active;
    }
    
    public final String getExpr()
    {
        return(expr);
    }
    
    public final void setExpr(String expr)
    {
        this.expr = expr;
    }
    
    public final void setActive(boolean active)
    {
        this.active = active;
    }
    
    public final void setColor(int color)
    {
        this.color = color;
    }
    
    public final int getType()
    {
        return(type);
    }
    
    public final int getColor()
    {
        return(color);
    }
    
    public final boolean isActive()
    {
        return(active);
    }
}
