package com.jaldetec.opengraphcalculator_free.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.jaldetec.opengraphcalculator_free.EquationActivity;
import com.jaldetec.opengraphcalculator_free.b.FunctionEntry;
import com.jaldetec.opengraphcalculator_free.b.FunctionEntry2;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.c.ExpressionDatabase;

/**
 * Input pad for the equation editor. It is taller than the base pad, and its keys are moved down
 * to leave a top row for an extra "x" key and a color key. setEquationActivity must be called
 * before the pad is shown or used, because most methods dereference equationActivity.
 */
public class FunctionInputPad extends CalcInputPad {
	private EquationActivity equationActivity = null;
	private int mode = -1;


	public FunctionInputPad(Context context, AttributeSet anAttr) {
		super(context, anAttr);
	}

	@Override
	public final void layoutKeys() {
		// The base layout runs first. gapY is then overwritten so that nine equal gaps fill the
		// 500-unit-high pad around three gray-key heights and five white-key heights.
		super.layoutKeys();
		//adjust gapY since equation editor is extra tall
		gapY = (int)((500*LayoutMetrics.scaleY - grayBitmap.getHeight()*3 - whiteBitmap.getHeight()*5)/9f);
	}

	@Override
	public final void pressKey(int i){
		// The key index is ignored: any press that reaches here hides the pad and returns to the
		// list.
		this.setVisibility(GONE);
		equationActivity.showList();
	}
	
	public final void setEquationActivity(EquationActivity anActivity){
		equationActivity = anActivity;
	}

	//build input pad & 2 extra keys for the equation editor
	@Override
	public final void buildKeys(){
		super.buildKeys();
		//shift keys down for equation editor
		for(FunctionEntry key: keys){
			// Each base key moves down by one red-key height plus one gap. This frees the top row,
			// where the x and color keys sit at y = gapY.
			key.y += redBitmap.getHeight();	
			key.y += gapY;
		}
		//relabel key 35 as 'save'
		FunctionEntry key35 = keys.get(35);
		key35.label = "Save";key35.shiftInsert = "Save";key35.insert = "Save";
		key35.shiftLabel = "Save";

		//relabel key 37 as 'back'
		FunctionEntry key37 = keys.get(37);
		key37.label = "Back";key37.shiftInsert = "Back";key37.insert = "Back";
		key37.shiftLabel = "Back";

		//make x key
		FunctionEntry xKey = new FunctionEntry();
		xKey.width = blueBitmap.getWidth();
		xKey.height = blueBitmap.getHeight();
		xKey.label = "x"; xKey.insert = "x"; xKey.shiftInsert = "x"; xKey.shiftLabel = "x";
		xKey.type = 2; xKey.x = gapX; xKey.y = gapY;
		//make color wheel key
		FunctionEntry colorKey = new FunctionEntry();
		colorKey.width = redBitmap.getWidth();
		colorKey.height = redBitmap.getHeight();
		colorKey.label = "color"; colorKey.insert = "color"; colorKey.shiftLabel = "color";
		// The color key sits in the sixth column: gapX + 5 * (gapX + width). With gapX 10 and
		// width 60, x is 360.
		colorKey.type = 1;colorKey.x = gapX+(gapX+colorKey.width)*5;colorKey.y = xKey.y;

		//key 24 shows its clear label when shifted too: here it never clears a history
		FunctionEntry key24 = keys.get(24);
		key24.shiftLabel = key24.label;

		// These two keys are appended last, so the x key is always at size()-2. setVariableKey
		// depends on that position.
		keys.add(xKey);
		keys.add(colorKey);
	}

	/**
	 * Only modes 1 and 2 have a prefix to protect. Any other mode leaves the cursor where it is.
	 */
	@Override public final void moveCursorLeft(){

		if(this.mode==1){//cursor may not move into the fixed prefix
			if(this.cursorPos==GraphModes.firstPrefix.length())
				return;
			this.cursorPos--;
			inputField.setSelection(this.cursorPos);
		}else if(this.mode==2){
			if(this.cursorPos==GraphModes.secondPrefix.length())
				return;
			this.cursorPos--;
			inputField.setSelection(this.cursorPos);
		}

	}

	public final void setVariableKey(int type) {
		// This is the x key added in buildKeys. Its text, shift text and shift label take the
		// variable name for the chosen function type, while its label stays "x".
		FunctionEntry xKey = keys.get(this.keys.size()-2);
		String variable = GraphModes.variableNames[type];
		xKey.insert = variable;
		xKey.shiftInsert = variable;
		xKey.shiftLabel = variable;
		this.invalidate();

	}

	@Override public final void clearInput(){
		// Clearing restores the fixed prefix rather than empty text and puts the cursor after it.
		this.inputField.setText(this.mode==1?GraphModes.firstPrefix:GraphModes.secondPrefix);
		inputField.setSelection(this.inputField.getText().length());
		this.cursorPos = this.inputField.getText().length();
		inputField.setTextColor(Color.BLACK);
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override public final void submitInput(){
		//save the entered function
		FunctionEntry2 aFunction;
		// Type 3 takes two expressions from two edits. Input is rejected if either edit still
		// holds only its prefix, or if the engine's last parse has an error.
		if(GraphModes.selectedType==3){
			if(equationActivity.getFirstEdit().getText().toString().equals(GraphModes.firstPrefix) || equationActivity.getSecondEdit().getText().toString().equals(GraphModes.secondPrefix) || equationActivity.getEngine().hasError()){
				  equationActivity.showError();
				  return;
			}
			aFunction = new FunctionEntry2(GraphModes.selectedType);
			//put both expressions on separate lines
			aFunction.setExpr(equationActivity.getFirstEdit().getText().toString()+"\n"+equationActivity.getSecondEdit().getText().toString());
		}else{
			if(inputField.getText().toString().equals(GraphModes.firstPrefix) || equationActivity.getEngine().hasError()){
				  equationActivity.showError();
				  return;
			}
			aFunction = new FunctionEntry2(GraphModes.selectedType);
			aFunction.setExpr(inputField.getText().toString());
		}
		aFunction.setColor(GraphModes.selectedColor);
		// A new function gets idx equal to the current list size, so its database row matches its
		// list position. When editing, the row with idx = editedFunction is updated and the list
		// entry is replaced in place.
		if(!GraphModes.editing){
			ExpressionDatabase eh = new ExpressionDatabase(equationActivity, "qcalc.db");
			int index = SessionData.functions.size();
			SQLiteDatabase sqlDb = eh.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("idx", index);
			values.put("expr", aFunction.getExpr());
			values.put("type", aFunction.getType());
			values.put("color", aFunction.getColor());
			values.put("state", aFunction.isActive());//true = 1, false = 0
			sqlDb.insert("FUNC", null, values);
			sqlDb.close();
			SessionData.functions.add(aFunction);
		}else{
			ExpressionDatabase eh = new ExpressionDatabase(equationActivity, "qcalc.db");
			int index = GraphModes.editedFunction;
			SQLiteDatabase sqlDb = eh.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("idx", index);
			values.put("expr", aFunction.getExpr());
			values.put("type", aFunction.getType());
			values.put("color", aFunction.getColor());
			values.put("state", aFunction.isActive());//true = 1, false = 0
			sqlDb.update("FUNC", values, "idx=?", new String[]{String.valueOf(index)});
			sqlDb.close();
			SessionData.functions.set(GraphModes.editedFunction, aFunction);
		}
		// The adapter is refreshed before the pad hides, so the list shown next includes the
		// change.
		equationActivity.getEquationAdapter().notifyDataSetChanged();
		this.setVisibility(GONE);
		equationActivity.showList();
		
	}

	/**
	 * Opens the color picker seeded with the current color. The picked color lands in
	 * GraphModes.selectedColor through PadColorListener.
	 */
	@Override public final void pickColor(){
		new ColorPickerDialog(equationActivity, new PadColorListener(this),GraphModes.selectedColor).show();
	}

	@Override protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// The height is fixed at 500 * scaleY, the same height the gapY calculation in layoutKeys
		// assumes.
		setMeasuredDimension(LayoutMetrics.screenWidth, (int) (500*LayoutMetrics.scaleY));
	}

	@Override public void setVisibility(int aVisibility){
		super.setVisibility(aVisibility);
		// Hiding the pad also hides the edit layout. Showing it relabels the x key for the
		// selected type, focuses the field with the cursor at its end, and hides the second edit
		// unless the type is 3.
		if(aVisibility==GONE){
			equationActivity.getEditLayout().setVisibility(GONE);
		}
		else if(aVisibility==VISIBLE){
			this.setVariableKey(GraphModes.selectedType);
			inputField.setVisibility(VISIBLE);
			inputField.requestFocus();
			this.cursorPos = inputField.getText().length();
			inputField.setSelection(this.cursorPos);
			if(GraphModes.selectedType!=3){
				equationActivity.getDivider().setVisibility(GONE);
				equationActivity.getSecondEdit().setVisibility(GONE);
			}
		}

	}

}
