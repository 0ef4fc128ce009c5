/*
 * Tests the equations screen, opened from the calculator through the second fifth of the bottom
 * bar. A function is added by tapping Add, picking its type in typeList, typing on the editor pad
 * and pressing save. The tests then check the list text, SessionData.functions and the FUNC table.
 * Rows are edited by a tap, deleted through a long-press dialog, recoloured through
 * ColorPickerDialog and switched off through the row's check box.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.view.ColorPickerDialog;
import com.jaldetec.opengraphcalculator_free.view.FunctionInputPad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.jaldetec.opengraphcalculator_free.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-13: the equations screen as the bottom bar opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class EquationActivityTest {
	// The editor pad: the calculator's keys, then the x key 41 and the colour key 42.
	static final int SHIFT = 0, SIN = 1, DEL = 18, LEFT = 22, CLEAR = 24, TIMES = 28, ONE = 31, TWO = 32,
			SAVE = 35, BACK = 37, PLUS = 40, X = 41, COLOR = 42;

	EquationActivity activity;
	FunctionInputPad pad;

	@Before
	public void open() throws Exception {
		newProcess();
		// Fifth 1 is tapped at screenWidth × 1.5 / 5, i.e. at x 144 on a 480-pixel-wide screen;
		// the calculator must finish as the new screen starts.
		activity = openFromBottomBar(EquationActivity.class, 1);
		pad = activity.inputPad;
	}

	private String first() {
		return activity.firstEdit.getText().toString();
	}

	/**
	 * Add shows the type list; the position clicked is the function type, 0 to 3.
	 */
	private void newFunction(int type) {
		activity.findViewById(R.id.EquationAddButton).performClick();
		assertEquals(View.VISIBLE, activity.typeList.getVisibility());
		shadowOf(activity.typeList).performItemClick(type);
	}

	/**
	 * Builds a new row view from the adapter, so the text can be read without the list being laid
	 * out.
	 */
	private String listedText(int position) {
		View row = activity.equationAdapter.getView(position, null, activity.equationList);
		return ((TextView) row.findViewById(R.id.EquationTextView)).getText().toString();
	}

	/**
	 * Gives the FUNC columns in the order idx, expr, type, color, state; callers pick some of them
	 * with get or subList.
	 */
	private List<String> funcRow(int position) {
		return rows("FUNC", "idx", "expr", "type", "color", "state").get(position);
	}

	@Test
	public void addsAFunctionOfEachTypeWithItsVariable() throws Exception {
		// Each new function gets the next number and its type's variable, and X types that
		// variable. Type 3 has a second field, and the saved text joins both with a newline.
		String[] prefixes = { "y1(x)=", "x2(y)=", "r3(θ)=", "x4(t)=" };
		String[] saved = { "y1(x)=x+1", "x2(y)=y+1", "r3(θ)=θ+1", "x4(t)=t+1\ny4(t)=t*2" };
		activity.findViewById(R.id.EquationAddButton).performClick();
		activity.findViewById(R.id.EquationBackButton).performClick();
		// Back on the type list returns to the function list without adding anything.
		assertEquals("back leaves the type list", View.VISIBLE, activity.equationList.getVisibility());
		for (int type = 0; type < 4; type++) {
			newFunction(type);
			assertEquals(prefixes[type], first());
			press(pad, X, PLUS, ONE);
			if (type == 3) {
				assertEquals("y4(t)=", activity.secondEdit.getText().toString());
				activity.secondEdit.requestFocus();
				press(pad, X, TIMES, TWO);
			}
			press(pad, SAVE);
			assertEquals(View.VISIBLE, activity.equationList.getVisibility());
			assertEquals(type + 1, SessionData.functions.size());
			assertEquals(saved[type], listedText(type));
			// For each type, idx and type both equal the loop index, and expr equals the listed
			// text.
			assertEquals(Arrays.asList(String.valueOf(type), saved[type], String.valueOf(type)),
					funcRow(type).subList(0, 3));
		}
	}

	@Test
	public void anExpressionThatDoesNotParseTurnsRedAndSaveShowsTheError() throws Exception {
		newFunction(0);
		press(pad, X, PLUS);
		// "y1(x)=x+" does not parse, so it turns red, and save shows the error without storing
		// anything.
		assertEquals(Color.RED, activity.firstEdit.getCurrentTextColor());
		press(pad, SAVE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, SessionData.functions.size());
		press(pad, ONE);
		assertEquals(Color.BLACK, activity.firstEdit.getCurrentTextColor());
	}

	@Test
	public void scientificKeysWorkHere() throws Exception {
		newFunction(0);
		// sin types "sin(" here and raises no alert, unlike on the calculator.
		press(pad, SIN, X);
		assertEquals("y1(x)=sin(x", first());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theCursorNeverEntersThePrefixAndClearRestoresIt() throws Exception {
		newFunction(0);
		// Three lefts from the end of "y1(x)=x" stop at the end of the prefix, offset 6, so 2 goes
		// there. Del right after that point leaves "y1(x)=2x" unchanged.
		press(pad, X, LEFT, LEFT, LEFT, TWO);
		assertEquals("y1(x)=2x", first());
		press(pad, LEFT, DEL);
		assertEquals("Del at the prefix's end keeps the text after it", "y1(x)=2x", first());
		// Clear and two Dels leave only the prefix. BACK then closes the editor without saving.
		press(pad, CLEAR, DEL, DEL);
		assertEquals("y1(x)=", first());
		press(pad, BACK);
		assertEquals(View.VISIBLE, activity.equationList.getVisibility());
		assertEquals(0, SessionData.functions.size());

		// Nothing was saved above, so the new function is again numbered 1. The same prefix rules
		// are checked on the second field, once it has focus.
		newFunction(3);
		press(pad, X, LEFT, DEL);
		assertEquals("x1(t)=t", first());
		activity.secondEdit.requestFocus();
		press(pad, X, LEFT, DEL);
		assertEquals("y1(t)=t", activity.secondEdit.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void touchingAFieldMovesTheCursorButNeverIntoThePrefix() throws Exception {
		newFunction(0);
		press(pad, X, PLUS, ONE);
		// Offset 2 lies inside the prefix, so the caret is moved to its end and 2 goes before the
		// x. Offset 8 is before the "+" of "y1(x)=2x+1", which gives "y1(x)=2x2+1".
		touchBefore(activity.firstEdit, 2);
		press(pad, TWO);
		assertEquals("y1(x)=2x+1", first());
		touchBefore(activity.firstEdit, 8);
		press(pad, TWO);
		assertEquals("y1(x)=2x2+1", first());
		press(pad, BACK);

		newFunction(3);
		// X goes to the first field, which has focus. The touch at offset 1 focuses the second
		// field and moves its caret to the end of the prefix; offset 7 is before "+".
		press(pad, X);
		touchBefore(activity.secondEdit, 1);
		press(pad, X, PLUS, ONE);
		touchBefore(activity.secondEdit, 7);
		press(pad, TWO);
		assertEquals("y1(t)=t2+1", activity.secondEdit.getText().toString());
		assertEquals("x1(t)=t", first());
	}

	@Test
	public void theEditorPadDrawsInBothShiftStates() throws Exception {
		newFunction(0);
		// Drawing to a 480×500 bitmap in both shift states must not throw. The clear key's shifted
		// label must read "C".
		android.graphics.Canvas canvas = new android.graphics.Canvas(
				android.graphics.Bitmap.createBitmap(480, 500, android.graphics.Bitmap.Config.ARGB_8888));
		pad.draw(canvas);
		press(pad, SHIFT);
		pad.draw(canvas);
		assertEquals("C", key(pad, CLEAR).shiftLabel);
	}

	@Test
	public void theColourKeysPickIsSavedWithTheFunction() throws Exception {
		newFunction(0);
		// The colour key opens the colour picker for the function being edited; the chosen colour
		// is saved with it.
		press(pad, X, COLOR);
		pickRed();
		press(pad, SAVE);
		assertEquals(Color.RED, SessionData.functions.get(0).getColor());
		assertEquals(String.valueOf(Color.RED), funcRow(0).get(3));
	}

	/** Touches the hue ring where it is red, then the centre, which confirms it. */
	private static void pickRed() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ColorPickerDialog);
		// The picker's view is the first child of the dialog's content frame.
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Both taps share y 200, so the first lands 145 pixels to the right of the centre tapped
		// next.
		tap(wheel, 345, 200);
		tap(wheel, 200, 200);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Adds a type-0 function "y1(x)=x+" followed by the given keys, and saves it.
	 */
	private void addXPlus(int... keys) throws Exception {
		newFunction(0);
		press(pad, X, PLUS);
		press(pad, keys);
		press(pad, SAVE);
	}

	@Test
	public void tappingARowEditsItAndSaveReplacesIt() throws Exception {
		addXPlus(ONE);
		addXPlus(TWO);
		// Tapping row 0 opens its text in the editor. Del and 2 change x+1 to x+2, and save
		// replaces the row in place, so the count stays 2.
		tapRow(0);
		assertEquals("y1(x)=x+1", first());
		press(pad, DEL, TWO);
		press(pad, SAVE);
		assertEquals(2, SessionData.functions.size());
		assertEquals("y1(x)=x+2", listedText(0));
		assertEquals("y1(x)=x+2", funcRow(0).get(1));
	}

	/** Touches the middle of a row's text, as a finger would; DOWN alone starts a long press. */
	private void touchRow(int position, int action) {
		// getChildAt counts visible children, so this matches the position only while the list is
		// not scrolled. The coordinates are in the list's own frame.
		View row = activity.equationList.getChildAt(position);
		touch(activity.equationList, action, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
	}

	/** The list clicks once the row has shown pressed for a moment. */
	private void tapRow(int position) {
		touchRow(position, MotionEvent.ACTION_DOWN);
		touchRow(position, MotionEvent.ACTION_UP);
		// The list clicks only after a delay following the release, so time passes before the
		// tests check the editor.
		idleASecond();
	}

	/** Holds a row past the long-press timeout, lifts, and picks an item of the Function dialog. */
	private void longPressMenu(int position, int item) {
		// Holding for a second passes the long-press timeout. The release after it opens only the
		// dialog, not the editor.
		touchRow(position, MotionEvent.ACTION_DOWN);
		idleASecond();
		touchRow(position, MotionEvent.ACTION_UP);
		idle();
		assertEquals("only the dialog opens", View.VISIBLE, activity.equationList.getVisibility());
		// Item 0 edits the row, 1 deletes it, and 2 deletes all functions.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void longPressMenuEditsDeletesOneWithRenumberingAndDeletesAll() throws Exception {
		addXPlus(ONE);
		addXPlus(TWO);
		// The third function is type 3, saved as "x3(t)=t" and "y3(t)=t+1".
		newFunction(3);
		press(pad, X);
		activity.secondEdit.requestFocus();
		press(pad, X, PLUS, ONE);
		press(pad, SAVE);

		longPressMenu(0, 0);
		assertEquals("y1(x)=x+1", first());
		press(pad, BACK);

		// Deleting row 0 renumbers the rest: y2 becomes y1, and x3/y3 become x2/y2. Their idx
		// values become 0 and 1, and the editor pad is hidden.
		longPressMenu(0, 1);
		assertEquals(2, SessionData.functions.size());
		assertEquals("y1(x)=x+2", listedText(0));
		assertEquals("x2(t)=t\ny2(t)=t+1", listedText(1));
		assertEquals(Arrays.asList("0", "y1(x)=x+2"), funcRow(0).subList(0, 2));
		assertEquals(Arrays.asList("1", "x2(t)=t\ny2(t)=t+1"), funcRow(1).subList(0, 2));
		assertEquals(View.VISIBLE, activity.equationList.getVisibility());
		assertEquals(View.GONE, pad.getVisibility());
		// After a delete, a tap on a row still opens its editor.
		tapRow(1);
		assertEquals("a tap still opens the editor", "x2(t)=t", first());
		press(pad, BACK);

		// Delete all empties both the shared list and the FUNC table.
		longPressMenu(0, 2);
		assertEquals(0, SessionData.functions.size());
		assertEquals(0, rows("FUNC", "idx").size());
	}

	@Test
	public void theActiveBoxAndTheSwatchColourAreSaved() throws Exception {
		addXPlus(ONE);
		View row = activity.equationAdapter.getView(0, null, activity.equationList);
		((CheckBox) row.findViewById(R.id.EquationCheckBox)).setChecked(false);
		assertFalse(SessionData.functions.get(0).isActive());
		assertEquals("0", funcRow(0).get(4));

		View swatch = row.findViewById(R.id.RoundRect);
		// A tap on the row's colour swatch opens the same picker; its pick is stored as the colour
		// value.
		tap(swatch, 5, 5);
		pickRed();
		assertEquals(Color.RED, SessionData.functions.get(0).getColor());
		assertEquals(String.valueOf(Color.RED), funcRow(0).get(3));
	}
}
