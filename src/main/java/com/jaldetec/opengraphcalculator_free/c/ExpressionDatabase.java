/*
 * Persists calculator expressions and graph functions in SQLite through SQLiteOpenHelper. onCreate
 * makes the EXPR and FUNC tables; the load methods append every row to the SessionData lists, and
 * the expression methods insert, update or fetch one EXPR row by idx. Each data method gets the
 * writable database itself and closes it before returning.
 */
package com.jaldetec.opengraphcalculator_free.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldetec.opengraphcalculator_free.b.ExprEntry;
import com.jaldetec.opengraphcalculator_free.b.FunctionEntry2;
import com.jaldetec.opengraphcalculator_free.b.SessionData;

/**
 * Stores user's session information in an SQLite database. 
 */
public final class ExpressionDatabase extends SQLiteOpenHelper 
{
    public ExpressionDatabase(Context context, String dbName)
    {
        // Version 1 with no cursor factory; onCreate runs only when the database does not yet
        // exist.
        super(context, dbName, null, 1);
    }
    
    public final void onCreate(SQLiteDatabase db)
    {
        // "idx": index, "expr": expression, "ans": expression's answer.
        String exprTable =
            "CREATE TABLE IF NOT EXISTS EXPR (idx INTEGER PRIMARY KEY, expr VARCHAR, ans VARCHAR);";
        
        // "idx": function index, "expr": function expression, "type": function type,
        // "color": color value, "state": active/inactive.
        String equTable =
            "CREATE TABLE IF NOT EXISTS FUNC (idx INTEGER PRIMARK KEY, expr VARCHAR, type INTEGER, color INTEGER, state BOOLEAN);";
                
        db.execSQL(exprTable);
        db.execSQL(equTable);
    }
    
    /**
     * Called only when the stored version is below the constructor's version; the body changes
     * nothing.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldRev, int newRev)
    {
        
    }
    
    public final void updateExpression(int index, ExprEntry expr)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("expr", expr.getExpr());
        // The answer double goes into a VARCHAR column, which SQLite stores as text; getDouble
        // converts it back on load.
        values.put("ans", expr.getAns()); 
        
        // Touches only the row whose idx equals index; with no such row, nothing is written.
        db.update("EXPR", values, "idx=?", new String[] { String.valueOf(index) });
        db.close();
    }
    
    public final void insertExpression(int index, ExprEntry expr)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("idx", index);
        values.put("expr", expr.getExpr());
        values.put("ans", expr.getAns());
        
        // idx is the INTEGER PRIMARY KEY, so inserting an index already present fails;
        // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        db.insert("EXPR", null, values);
        db.close();
    }
    
    public final ExprEntry loadExpression(int index)
    {
        ExprEntry expr = null;
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("EXPR", new String[] { "expr", "ans" }, "idx=?", 
                new String[] { String.valueOf(index) }, null, null, null); 
        
        // Returns null when no row has this idx.
        if(cursor.moveToNext())
        {
            expr = new ExprEntry(cursor.getString(0), cursor.getDouble(1));
        }
        cursor.close();
        db.close();
        
        return(expr);
    }
    
    public final void loadExpressions()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("EXPR", new String[] { "expr", "ans" }, null, 
                null, null, null, null); 
        
        int count = 0;
        // Rows are appended to whatever the list already holds, and idx is not read, so a list
        // position matches idx only if rows come back in idx order.
        while(cursor.moveToNext())
        {
            ExprEntry expr = new ExprEntry(cursor.getString(0), cursor.getDouble(1));
            SessionData.expressions.add(expr);
            count++;
        }
        cursor.close();
        // An empty table gets four blank entries, added to the list and inserted with idx 0 to 3,
        // so list position i and row idx i agree.
        if(count == 0)
        {
            int index = 0; 
            while(index < 4)
            {
                // Add default values.
                ExprEntry expr = new ExprEntry("", 0.0);
                SessionData.expressions.add(expr);
                insertExpression(index++, expr);
            }
        }
        db.close();
    }
    
    public final void loadFunctions()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("FUNC", new String[] { "expr", "type", 
                "color", "state" }, null, null, null, null, null);
                
        while(cursor.moveToNext())
        {
            // Active only when state equals 1; any other stored value gives an inactive entry. An
            // empty table adds nothing.
            FunctionEntry2 expr = new FunctionEntry2(
                    cursor.getString(0), cursor.getInt(1), 
                    cursor.getInt(2), cursor.getInt(3) == 1);
            SessionData.functions.add(expr);
        }
        cursor.close();
        db.close();
    }
}
