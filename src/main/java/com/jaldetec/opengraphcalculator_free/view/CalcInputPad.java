/*
 * Draws a 41-key calculator keypad from scaled bitmaps and turns touches on it into edits of an
 * attached EditText. The constructor scales the key images, layoutKeys derives the spacing from
 * the screen metrics, and buildKeys places every key in the keys list, whose indices the touch and
 * draw code then test directly. A touch-down hit-tests the list, marks the key pressed and runs
 * its action (insert, delete, cursor move, clear or submit), keeping cursorPos in step with the
 * field's selection. A touch-up releases the key and toggles or drops shift. setActivity and
 * setEditText must be called before the first touch.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaldetec.opengraphcalculator_free.CalcActivity;
import com.jaldetec.opengraphcalculator_free.EquationActivity;
import com.jaldetec.opengraphcalculator_free.MainApplication;
import com.jaldetec.opengraphcalculator_free.R;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.a.KeypadData;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;
import com.jaldetec.opengraphcalculator_free.a.SoundManager;
import com.jaldetec.opengraphcalculator_free.b.FunctionEntry;

import java.util.ArrayList;

public class CalcInputPad extends View{
	private Activity activity = null;
	protected EditText inputField = null;
	/**
	 * Cursor offset kept by this view alongside the field's selection; insertText, delete and the
	 * arrow keys update both, and setCursorPos overwrites it from outside. It must stay between 0
	 * and the text length, or the substring calls throw.
	 */
	protected int cursorPos = 0;
	
	/**
	 * Keys in build order. A key's position in this list is its identity, so the indices tested in
	 * onTouchEvent and onDraw (0 shift, 18 delete, 22 and 23 cursor moves, 24 clear, 35 equals,
	 * 37) rely on buildKeys keeping this order.
	 */
	protected ArrayList<FunctionEntry> keys = null;
	
	/**
	 * Applied to every drawable, so all key images share the LayoutMetrics bitmap scale.
	 */
	private Matrix scaleMatrix = null;
	/**
	 * The shift key's four faces: on or off follows the shift state, and each has a pressed
	 * variant.
	 */
	private Bitmap shiftOffBitmap = null;
	private Bitmap shiftOffPressedBitmap = null;
	private Bitmap shiftOnBitmap = null;
	private Bitmap shiftOnPressedBitmap = null;
	
	/**
	 * Base key faces, one normal and one pressed per colour; onDraw picks the colour by key type.
	 * The gray and white sizes also drive the layout.
	 */
	protected Bitmap grayBitmap = null;
	private Bitmap grayPressedBitmap = null;
	protected Bitmap redBitmap = null;
	private Bitmap redPressedBitmap = null;
	protected Bitmap blueBitmap = null;
	private Bitmap bluePressedBitmap = null;
	protected Bitmap whiteBitmap = null;
	private Bitmap whitePressedBitmap = null;
	private Bitmap brownBitmap = null;
	private Bitmap brownPressedBitmap = null;
	private Bitmap orangeBitmap = null;
	private Bitmap orangePressedBitmap = null;
	/**
	 * Glyph images drawn in place of a key whose current label is empty.
	 */
	private Bitmap xnBitmap = null;
	private Bitmap nthRootBitmap = null;
	private Bitmap tenXBitmap = null;
	private Bitmap eXBitmap = null;
	private Bitmap inverseBitmap = null;
	private Bitmap squareBitmap = null;
	private Bitmap cubeBitmap = null;
	private Bitmap cubeRootBitmap = null;
	private Bitmap sqrtBitmap = null;
	private Bitmap leftArrowBitmap = null;
	private Bitmap rightArrowBitmap = null;
	
	/**
	 * Toggled by releasing key 0 and cleared by releasing any other key, so a shifted insert or
	 * clear applies to a single key press.
	 */
	private boolean shifted = false;
	
	/**
	 * Spacing between keys in pixels; -1 until layoutKeys runs.
	 */
	protected int gapX = -1;
	protected int gapY = -1;
	
	/**
	 * Index in keys of the key hit by the last touch-down, or -1 on a miss; the touch-up reads it
	 * to release that key.
	 */
	private int pressedKey = -1;

	public CalcInputPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        scaleMatrix = new Matrix();
        scaleMatrix.postScale(LayoutMetrics.bitmapScaleX, LayoutMetrics.bitmapScaleY);
        
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shift_off)).getBitmap();
        Bitmap bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.shift_off_pressed)).getBitmap();
        shiftOffBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        shiftOffPressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shift_on)).getBitmap();
        bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.shift_on_pressed)).getBitmap();
        shiftOnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        shiftOnPressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.gray)).getBitmap();
        bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.gray_pressed)).getBitmap();
        grayBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        grayPressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.red)).getBitmap();
        bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.red_pressed)).getBitmap();
        redBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        redPressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.orange)).getBitmap();
        bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.orange_pressed)).getBitmap();
        orangeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        orangePressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.white)).getBitmap();
        bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.white_pressed)).getBitmap();
        whiteBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        whitePressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.blue)).getBitmap();
        bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.blue_pressed)).getBitmap();
        blueBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        bluePressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.brown)).getBitmap();
        bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.brown_pressed)).getBitmap();
        brownBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        brownPressedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.x_n)).getBitmap();
        xnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.nth_root)).getBitmap();
        nthRootBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ten_x)).getBitmap();
        tenXBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.e_x)).getBitmap();
        eXBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.inverse)).getBitmap();
        inverseBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.square)).getBitmap();
        squareBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.cube)).getBitmap();
        cubeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.cube_root)).getBitmap();
        cubeRootBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.left_arrow)).getBitmap();
        leftArrowBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.right_arrow)).getBitmap();
        rightArrowBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.sqrt)).getBitmap();
        sqrtBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
		
        // layoutKeys has to run before buildKeys because key positions are computed from gapX and
        // gapY, and both need the gray and white bitmaps created above.
        layoutKeys();
        buildKeys();
	}
	
	/**
	 * Splits the field's text at cursorPos, puts the input between the halves and moves the cursor
	 * past it. Inserting "sin" into "12" at cursor 1 gives "1sin2" with cursor 4.
	 */
	private void insertText(String input){		
		String leftText = null;
		String rightText = null;
		int textLength = inputField.getText().toString().length();
		
		if(cursorPos == 0){			
			leftText = "";
			rightText = inputField.getText().toString();
		}
		else if(cursorPos == textLength){
			leftText = inputField.getText().toString();
			rightText = "";
		}
		else{
			leftText = inputField.getText().toString().substring(0, cursorPos);
			rightText = inputField.getText().toString().substring(cursorPos, textLength);
		}
		
		inputField.setText(leftText + input + rightText);
		cursorPos += input.length();
		inputField.setSelection(cursorPos);
	}
	
	/**
	 * A premium-only key is routed to the free-version alert and inserts nothing; otherwise the
	 * shift state picks between insert and shiftInsert.
	 */
	private void dispatchKey(int index){
		// Locked keys only work on screen mode 1; elsewhere the free-version alert is shown
		if(keys.get(index).premiumOnly && ScreenHistory.current != 1)
			((MainApplication)activity.getApplication()).showFreeAlertDialog(activity);
		else{
			if(!shifted){
				insertText(keys.get(index).insert);
			}
			else{
				insertText(keys.get(index).shiftInsert);
			}
		}
	}
	
	/**
	 * Splits the width left over by six gray keys into seven equal gaps, one on each side and
	 * between keys. With a width of 480 and keys 70 wide, the leftover 60 becomes gaps of 8 after
	 * truncation.
	 */
	public void layoutKeys(){
		gapX = (int)((LayoutMetrics.screenWidth - grayBitmap.getWidth() * 6) / 7);
		// Seven rows (three gray, four white) need eight vertical gaps inside the same 454-unit
		// scaled height that onMeasure reports.
		gapY = (int)((454 * LayoutMetrics.scaleY - (grayBitmap.getHeight() * 3) - (whiteBitmap.getHeight() * 4)) / 8);
	}
	
	/**
	 * Public entry point that goes through dispatchKey, so the premium check and shift choice
	 * apply.
	 */
	public void pressKey(int index){	
		dispatchKey(index);
	}
	
	public final void setActivity(Activity a){
		activity = a;
	}
	
	public final void setEditText(EditText et){
		inputField = et;
	}
	
	/**
	 * Fills keys row by row: 18 gray function keys at indices 0-17, then 23 keys for delete,
	 * clear, constants, digits, operators and equals at indices 18-40.
	 */
	public void buildKeys(){
		/*
		 * NOTE: Key inserts of the first three rows are
		 * single entries from the class KeypadData,
		 * distributed as follows:
		 * 
		 * Row 1: [0] - [5]
		 * Row 2: [6] - [11]
		 * Row 3: [12] - [17]
		 */
				
		keys = new ArrayList<FunctionEntry>();		
		
		/* First three rows (gray keys) */
		for(int i=0; i<3; i++){
			for(int j=0; j<6; j++){
				FunctionEntry key = new FunctionEntry();
				key.type = 0;
				key.width = grayBitmap.getWidth();
				key.height = grayBitmap.getHeight();			
				
				// Column j sits after j key widths plus gaps; with gap 8 and width 70, column 2
				// starts at 8 + 78 * 2 = 164.
				key.x = gapX + (key.width + gapX) * j;
				key.y = gapY + (key.height + gapY) * i;
				
				key.label = KeypadData.keyLabels[i * 6 + j];
				key.shiftLabel = KeypadData.shiftKeyLabels[i * 6 + j];
				key.insert = KeypadData.keyInserts[i * 6 + j];
				key.shiftInsert = KeypadData.shiftKeyInserts[i * 6 + j];
				// Every gray key starts premium-only; only index 0, the shift key, is cleared
				// below.
				key.premiumOnly = true;
				
				if(i == 0){
					if(j == 0)
						key.premiumOnly = false;
					else if(j == 4)
						key.shiftIcon = tenXBitmap;
					else if(j == 5)
						key.shiftIcon = eXBitmap;
				}
				
				else if(i == 1){
					if(j == 0){
						key.icon = xnBitmap;
						key.shiftIcon = nthRootBitmap;
					}
					else if(j == 4){
						key.icon = inverseBitmap;
					}
					else if(j == 5){
						key.icon = squareBitmap;
						key.shiftIcon = cubeBitmap;
					}
				}
				
				else if(i == 2){
					if(j == 0){
						key.icon = sqrtBitmap;
						key.shiftIcon = cubeRootBitmap;
					}
				}
				
				keys.add(key);
			}
		}
		
		// The lower block starts below three gray rows and their gaps.
		int offsetY = (grayBitmap.getHeight() + gapY) * 3;
		
		/* Next four rows */
		for(int i=0; i<4; i++){
			for(int j=0; j<6; j++){
				FunctionEntry key = new FunctionEntry();
				key.width = whiteBitmap.getWidth();
				key.height = whiteBitmap.getHeight();
											
				key.x = gapX + (key.width + gapX) * j;
				key.y = gapY + offsetY + (key.height + gapY) * i;
				
				/* Delete, clear and constant keys */
				if(j == 0){					
					if(i == 0 || i == 1){
						// Red keys: index 18 is delete and index 24 is clear, with shiftLabel as
						// the shifted caption.
						key.type = 1;		
						key.label = KeypadData.deleteClearLabels[i];
						key.shiftLabel = KeypadData.deleteAllLabels[i];
					}
					else if(i == 2 || i == 3){
						key.type = 2;
						key.insert = key.shiftInsert = KeypadData.constantSymbols[i - 2];
						key.label = key.shiftLabel = key.insert;
					}
				}
				
				/* Number keys */
				else if(j > 0 && j < 4){
					key.type = 3;
					
					if(i >= 0 && i <= 2){						
						// Rows count down so that 7-8-9 is on top: row 0, column 1 gives 3 * 2 + 1
						// = 7, and row 2, column 3 gives 3.
						int val = 2 - i;
						int digit = 3 * val + j;
						String digitString = String.valueOf(digit);
						key.shiftInsert = digitString;
						key.shiftLabel = digitString;
						key.label = digitString;
						key.insert = digitString;
					}
					else{
						if(j == 1){
							key.shiftInsert = "ans";
							key.shiftLabel = "ans";
							key.label = "ans";
							key.insert = "ans";
						}
						else if(j == 2){
							key.shiftInsert = "0";
							key.shiftLabel = "0";
							key.label = "0";
							key.insert = "0";
						}
						else{
							key.label = ".";
							key.insert = ".";
							key.shiftLabel = ",";
							key.shiftInsert = ",";
						}
					}					
				}
				
				/* Operation keys */
				else if(j == 4 || (j == 5 && i < 2)){
					key.type = 4;
					
					// Column 4 takes entries 0-3 by row, and column 5 takes entries 4 and 5 for
					// its two rows; row 1, column 5 reads entry (5 - 4) * 4 + 1 = 5.
					String sym = KeypadData.operatorSymbols[(j - 4) * 4 + i];
					key.shiftInsert = sym;
					key.shiftLabel = sym;
					key.label = sym;
					key.insert = sym;
					
					if(i == 0 && j == 4){
						key.shiftIcon = leftArrowBitmap;
						key.icon = leftArrowBitmap;
					}
					else if(i == 0 && j == 5){
						key.shiftIcon = rightArrowBitmap;
						key.icon = rightArrowBitmap;
					}
					else if(i == 1 && j == 5){
						key.shiftLabel = "%";
						key.shiftInsert = "%";
					}
				}
				/* Equals key */
				else if(j == 5 && i == 2){
					// Only the height changes, to the orange face's height. Hit-testing uses
					// key.height, so this key at index 35 answers touches over the skipped bottom
					// slot too.
					key.height = orangeBitmap.getHeight();
					key.type = 5;
					key.label = "=";
					key.shiftLabel = "=";
				}
				
				// The tall equals key covers the last slot of the bottom row
				if(!(i == 3 && j == 5))
					keys.add(key);
			}
		}
	}
	
	public final void setCursorPos(int cp){
		cursorPos = cp;		
	}
	
	public void moveCursorLeft(){		
		if(cursorPos != 0){
			inputField.setSelection(--cursorPos);
		}
	}
	
	public void clearInput(){
		inputField.setText("");
		inputField.setTextColor(Color.BLACK);
	}
	
	/**
	 * An input whose last parse failed is not submitted; the activity handles that case
	 * instead.
	 */
	public void submitInput(){		
		CalcActivity ca = (CalcActivity)activity;
		if(ca.getCalculator().hasError()){
			ca.handleMissingEntry();
		}
		else{
			ca.submitExpression(inputField.getText().toString());
		}		
	}
	
	public void pickColor(){
		
	}
	
	/**
	 * For each key it picks a face by type, shift state and pressed flag, then draws either the
	 * current label centred on the face or, when that label is empty, the matching icon.
	 */
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);

		
		Rect rect = new Rect();
		for(int i=0; i<keys.size(); i++){
			FunctionEntry fe = keys.get(i);
			String text = null;
			if(!shifted)
				text = fe.label;
			else
				text = fe.shiftLabel;
			
			int keyType = fe.type;
			boolean pressState = fe.pressed;
			Bitmap bmap = null;
			
			if(keyType == 0){
				// Gray index 0 is the shift key, whose face shows the shift state instead of plain
				// gray.
				if(i == 0){
					if(shifted){
						if(!pressState)
							bmap = shiftOnBitmap;
						else
							bmap = shiftOnPressedBitmap;
					}
					else{
						if(!pressState)
							bmap = shiftOffBitmap;
						else
							bmap = shiftOffPressedBitmap;
					}
				}
				else{
					if(!pressState)
						bmap = grayBitmap;
					else
						bmap = grayPressedBitmap;
				}
			}
			else if(keyType == 1){
				if(!pressState)
					bmap = redBitmap;
				else
					bmap = redPressedBitmap;
			}
			else if(keyType == 2){
				if(!pressState)
					bmap = blueBitmap;
				else
					bmap = bluePressedBitmap;
			}
			else if(keyType == 3){
				if(!pressState)
					bmap = whiteBitmap;
				else
					bmap = whitePressedBitmap;
			}
			else if(keyType == 4){
				if(!pressState)
					bmap = brownBitmap;
				else
					bmap = brownPressedBitmap;
			}
			else if(keyType == 5){
				if(!pressState)
					bmap = orangeBitmap;
				else
					bmap = orangePressedBitmap;
			}
			
			// Gray function labels use a smaller white font; digit keys use black on their white
			// faces.
			if(keyType == 0){
				paint.setTextSize(23 * LayoutMetrics.scaleX);
				paint.setColor(Color.WHITE);
			}
			else if((keyType == 1) && (i == keys.size() - 1)){
				paint.setTextSize(28 * LayoutMetrics.scaleX);
				paint.setColor(GraphModes.selectedColor);
			}
			else if(keyType == 3){
				paint.setTextSize(30 * LayoutMetrics.scaleX);
				paint.setColor(Color.BLACK);
			}
			else{
				paint.setTextSize(30 * LayoutMetrics.scaleX);
				paint.setColor(Color.WHITE);
			}
			
			paint.getTextBounds(text, 0, text.length(), rect);
			int textHeight = rect.bottom - rect.top;
			// Puts the text's bounding box in the middle of the face: with a face 60 high and text
			// 20 high, the baseline lands at y + 20 + 20, so the text spans y + 20 to y + 40.
			float centerX = fe.x + bmap.getWidth() / 2;
			float centerY = fe.y + (bmap.getHeight() - textHeight) / 2 + textHeight;
			
			// Per-key vertical adjustments of the label
			if(i == 2)
				centerY += 2;
			else if(i == 4)
				centerY -= 5;
			else if(shifted && i == 13)
				centerY -= 3;
			else if(i == 16 || i == 17)
				centerY -= 2;
			else if(i == 28)
				centerY += 7;
			else if(i == 34)
				centerY += 7;
			else if(i == 35)
				centerY += 6;
			else if(i == 40)
				centerY += 5;
			else if(i == 41 && GraphModes.selectedType == 1){
				centerY -= 5;
			}
			
			canvas.drawBitmap(bmap, fe.x, fe.y, null);
			
			// An empty label means the key is shown by its icon, the shifted icon when shift is
			// on.
			if(!text.equals("")){				
				canvas.drawText(text, centerX, centerY, paint);
			}		
			else{
				if(!shifted){
					canvas.drawBitmap(fe.icon, fe.x, fe.y, null);
				}
				else{
					canvas.drawBitmap(fe.shiftIcon, fe.x, fe.y, null);
				}
			}
		}
	}
	
	/**
	 * Reports a fixed size, the full screen width by 454 scaled units, whatever the parent offers;
	 * this is the same height layoutKeys divides among the rows.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = LayoutMetrics.screenWidth;
		int height = (int)(454 * LayoutMetrics.scaleY);		
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Actions fire on touch-down, not on release. Touch-up only clears the pressed flag and
	 * updates shift, so the shift state is read by the action before release changes it.
	 */
	public boolean onTouchEvent(MotionEvent event){
		float x = event.getX();
		float y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			pressedKey = -1;			
			for(int i=0; i<keys.size(); i++){
				FunctionEntry fe = keys.get(i);
				// Edges are inclusive, and the first matching key in list order wins.
				if(x >= fe.x && x <= fe.x + fe.width && y >= fe.y && y <= fe.y + fe.height){
					pressedKey = i;
					break;					
				}
			}
			
			if(pressedKey != -1){
				
				if(Preferences.soundEffect){
					SoundManager.getInstance(activity).loadSound();
				}
								
				// Marked pressed before the action so the redraw shows the pressed face; the key
				// stays pressed until the touch-up.
				keys.get(pressedKey).pressed = true;
				
				// Delete the character before the cursor
				if(pressedKey == 18){
					String leftText = null;
					String rightText = null;
					int textLength = inputField.getText().toString().length();
					
					// With the cursor at 0 nothing is removed; the field is set again to its own
					// text.
					if(cursorPos == 0){			
						leftText = "";
						rightText = inputField.getText().toString();
					}
					// On the equations screen the fixed prefixes of the two fields cannot be
					// deleted, whether text follows the cursor at the prefix's end or not.
					else if(ScreenHistory.current == 1
							&& ((inputField == ((EquationActivity)activity).getFirstEdit()
							&& cursorPos == GraphModes.firstPrefix.length())
							|| (inputField == ((EquationActivity)activity).getSecondEdit()
							&& cursorPos == GraphModes.secondPrefix.length()))){
						
						// The key was already marked pressed, so it still needs a redraw before
						// returning.
						invalidate();
						return true;
					}
					else if(cursorPos == textLength){
						// Cursor at the end drops the last character: "12+" becomes "12" and the
						// cursor moves from 3 to 2.
						leftText = inputField.getText().toString().substring(0, textLength - 1);
						rightText = "";
						cursorPos--;
					}
					else{
						// Removes the character just before the cursor: "12+3" with cursor 2
						// becomes "1+3" with cursor 1.
						leftText = inputField.getText().toString().substring(0, cursorPos - 1);
						rightText = inputField.getText().toString().substring(cursorPos, textLength);
						cursorPos--;
					}					
					
					inputField.setText(leftText + rightText);					
					inputField.setSelection(cursorPos);
					
					// An emptied field goes back to black text, as clearInput also does.
					if(inputField.getText().toString().equals("")){
						inputField.setTextColor(Color.BLACK);
					}
				}
				else if(pressedKey == 22){
					moveCursorLeft();
				}
				else if(pressedKey == 23){
					// Moves right only while the cursor is before the end of the text.
					if(cursorPos != inputField.getText().toString().length())
						inputField.setSelection(++cursorPos);
				}
				else if(pressedKey == 24){					
					clearInput();
					// With shift on, clear also wipes the calculator history, but only when the
					// host is a CalcActivity.
					if(shifted){
						if(activity instanceof CalcActivity){
							((CalcActivity)activity).clearHistory();
						}
					}					
				}
				else if(pressedKey == 35){					
					// Index 35 is the tall equals key.
					submitInput();
				}
				else if(pressedKey == 42){					
					pickColor();
				}
				else if(pressedKey == 37){
					// Index 37 is the "ans" key; pressKey gives it the same handling as
					// dispatchKey.
					pressKey(pressedKey);
				}
				else{
					// Every other key, including shift key 0, inserts its text through
					// dispatchKey; shift itself is toggled only on release.
					dispatchKey(pressedKey);
				}
				
				invalidate();				
			}			
			
			return true;
		}
		
		else if(event.getAction() == MotionEvent.ACTION_UP){
			// A touch-down that missed every key leaves pressedKey at -1, so its release changes
			// nothing.
			if(pressedKey != -1){
				keys.get(pressedKey).pressed = false;
				// Key 0 toggles shift; any other key releases it
				if(pressedKey == 0){
					shifted = !shifted;
				}
				else{
					if(shifted)
						shifted = false;
				}
				invalidate();
			}			
			return true;
		}		
		
		// Other actions such as move and cancel are consumed without effect; a pressed key stays
		// drawn pressed until the next touch-up.
		return true;
	}
}
