/*
 * Carries out a context-menu choice for the long-pressed function: item 0 opens it for editing,
 * item 1 deletes it, and item 2 deletes every function. Deletions change both the FUNC table in
 * qcalc.db and SessionData.functions, then refresh equationAdapter. Rows are keyed by an idx equal
 * to the list position, so deleting one entry renumbers every later one in both places.
 */
package com.jaldetec.opengraphcalculator_free;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.jaldetec.opengraphcalculator_free.b.FunctionEntry2;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.c.ExpressionDatabase;

final class EquationContextMenuListener implements android.content.DialogInterface.OnClickListener
{
	private EquationActivity activity;
	private final AdapterView.AdapterContextMenuInfo menuInfo;
	
	EquationContextMenuListener(EquationActivity activity,AdapterView.AdapterContextMenuInfo menuInfo){
		this.activity = activity;
		this.menuInfo = menuInfo;
	}
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		int idx = menuInfo.position;
		// Item 0 sets the same editing state as a plain tap on the item.
		if (paramInt == 0) {
			GraphModes.editedFunction = idx;
			GraphModes.editing = true;
			this.activity.equationList.setVisibility(View.GONE);
			this.activity.openEditor(SessionData.functions.get(idx).getType());
		} else if (paramInt == 1) {
			
			ExpressionDatabase dataHelper = new ExpressionDatabase(this.activity,
					"qcalc.db");
			SQLiteDatabase db = dataHelper.getWritableDatabase();

			db.delete("FUNC", "idx=?", new String[] { String.valueOf(idx) });
			db.close();
			SessionData.functions.remove(idx);

			// renumber the remaining functions and their stored rows
			for (; idx < SessionData.functions.size(); idx++) {
				// The entry now at idx has moved down one place, so its label number becomes idx +
				// 1 and the text after "=" is kept. For example, deleting position 1 turns
				// "y3(x)=sin(x)" at position 2 into "y2(x)=sin(x)".
				FunctionEntry2 fn = SessionData.functions.get(idx);
				if (fn.getType() == 0)
					fn.setExpr(String.format("y%d(x)=%s", idx + 1, fn.getExpr()
							.split("=")[1]));
				else if (fn.getType() == 1)
					fn.setExpr(String.format("x%d(y)=%s", idx + 1, fn.getExpr()
							.split("=")[1]));
				else if (fn.getType() == 2)
					fn.setExpr(String.format("r%d(θ)=%s", idx + 1, fn.getExpr()
							.split("=")[1]));
				else if (fn.getType() == 3)
					fn.setExpr(String.format("x%d(t)=%s\ny%d(t)=%s", idx + 1,
							fn.getExpr().split("\n")[0].split("=")[1], idx + 1,
							fn.getExpr().split("\n")[1].split("=")[1]));

				db = dataHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("idx", Integer.valueOf(idx));
				values.put("expr",
						SessionData.functions.get(idx)
								.getExpr());
				// The row is found by its old idx, which is idx + 1. Working upward keeps any two
				// rows from sharing an idx.
				db.update("FUNC", values, "idx=?",
						new String[] { String.valueOf(idx + 1) });
				db.close();
			}

			this.activity.equationAdapter.notifyDataSetChanged();
		} else if (paramInt == 2) {
			ExpressionDatabase dataHelper = new ExpressionDatabase(this.activity,
					"qcalc.db");
			SQLiteDatabase db = dataHelper.getWritableDatabase();

			db.execSQL("DELETE FROM FUNC;");
			db.close();

			SessionData.functions.clear();
			this.activity.equationAdapter.notifyDataSetChanged();
		}
	}
}
