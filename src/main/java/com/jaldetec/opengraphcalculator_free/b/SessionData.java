package com.jaldetec.opengraphcalculator_free.b;

import java.util.ArrayList;

/**
 * Stores user session data, such as functions and expressions. 
 */
public final class SessionData 
{
    public static double lastAnswer = 0.0;
    
    public static boolean functionsChanged = false;
    
    // User expressions and graph functions.
    public static ArrayList<ExprEntry> expressions = new ArrayList<ExprEntry>();
    /**
     * expressions holds ExprEntry and functions holds FunctionEntry2, as filled by
     * ExpressionDatabase.
     */
    public static ArrayList<FunctionEntry2> functions = new ArrayList<FunctionEntry2>();
}
