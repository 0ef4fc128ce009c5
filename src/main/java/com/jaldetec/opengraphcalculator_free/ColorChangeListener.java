package com.jaldetec.opengraphcalculator_free;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.c.ExpressionDatabase;
import com.jaldetec.opengraphcalculator_free.view.ColorListener;
import com.jaldetec.opengraphcalculator_free.view.RoundRect;

/**
 * Applies a color chosen in a picker to one function: it repaints the swatch, updates the function
 * in the shared session list and writes the color to that function's row in the FUNC table of
 * qcalc.db.
 */
final class ColorChangeListener implements ColorListener {

	private EquationItemTouchListener host;
    private final RoundRect rect;
    /**
     * Serves both as the position in SessionData.functions and as the idx key in FUNC, so the two
     * must line up.
     */
    private final int index;

    ColorChangeListener(EquationItemTouchListener host, RoundRect rect, int index) {
    	this.host=host;
        this.rect = rect;
        this.index = index;
    }

    public final void onColorPicked(int color) {
        rect.setColor(color);
        SessionData.functions.get(index).setColor(color);
        ExpressionDatabase database = new ExpressionDatabase(host.owner.activity, "qcalc.db");
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("color", color);
        db.update("FUNC", values, "idx=?", new String[]{String.valueOf(index)});
        db.close();
    }

}
