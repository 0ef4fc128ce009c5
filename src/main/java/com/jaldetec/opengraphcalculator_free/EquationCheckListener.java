/*
 * Keeps a function's active flag in step with its list checkbox: the in-memory SessionData entry
 * is updated first, then the matching FUNC row in qcalc.db.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CompoundButton;

import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.c.ExpressionDatabase;

final class EquationCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final int position;
	private EquationListAdapter owner;
	
	EquationCheckListener(EquationListAdapter callerObj, int _position) {
		owner = callerObj;
		position = _position;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		SessionData.functions.get(position).setActive(checked);
		
		// A new helper on qcalc.db and a writable connection are opened for each toggle, and the
		// connection is closed right after the update.
		ExpressionDatabase database = new ExpressionDatabase(owner.activity, "qcalc.db");
		SQLiteDatabase writableDatabase = database.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("state", Boolean.valueOf(checked));
		// The row is chosen by idx equal to the list position, so stored idx values must follow
		// list order; if no row matches, only the in-memory flag changes.
		writableDatabase.update("FUNC", values, "idx=?", new String[]{String.valueOf(position)});
		writableDatabase.close();
	}
	
}
