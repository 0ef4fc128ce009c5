/*
 * Tests the calculator screen by touching keypad keys at their centres. Before each test the
 * shared statics and session are reset from a fresh qcalc.db, so history starts with four blank
 * rows. Checks cover the input text, history rows built through the adapter, SessionData, EXPR
 * table rows, colours and dialogs.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.a.SoundManager;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.view.CalcInputPad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import static com.jaldetec.opengraphcalculator_free.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-7 and 30: the calculator screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class CalcActivityTest {
	// Key indexes of the pad: gray rows 0-17, then Del 18, 7 8 9, left 22, right 23, C 24, 4 5 6,
	// * 28, / 29, pi 30, 1 2 3, - 34, = 35, e 36, ans 37, 0 38, . 39, + 40.
	static final int SHIFT = 0, SIN = 1, OPEN = 16, DEL = 18, LEFT = 22, RIGHT = 23, CLEAR = 24, FOUR = 25, FIVE = 26,
			TIMES = 28, PI = 30, ONE = 31, TWO = 32, THREE = 33, MINUS = 34, EQUALS = 35, E = 36, ANS = 37,
			POINT = 39, PLUS = 40;

	/**
	 * Rebuilt in start for each test, and rebuilt again inside tests that need a new create or
	 * resume.
	 */
	CalcActivity activity;
	CalcInputPad pad;

	@Before
	public void start() throws Exception {
		// Must run before the activity is built, because onCreate reads SessionData.lastAnswer and
		// the reloaded history.
		newProcess();
		activity = Robolectric.buildActivity(CalcActivity.class).setup().get();
		// Read through the package-private field instead of by view id.
		pad = activity.inputHelper;
	}

	private String input() {
		return activity.inputField.getText().toString();
	}

	/**
	 * Asks the adapter for a new row view, so the texts can be read without laying out or
	 * scrolling the list.
	 */
	private String[] row(int position) {
		ListView list = (ListView) activity.findViewById(R.id.CalcListView);
		View view = list.getAdapter().getView(position, null, list);
		return new String[] {
			((TextView) view.findViewById(R.id.ExpressionTextView)).getText().toString(),
			((TextView) view.findViewById(R.id.AnswerTextView)).getText().toString() };
	}

	@Test
	public void equalsComputesAppendsToHistoryAndDatabaseAndSetsAns() throws Exception {
		// "1.2+3" becomes row 4, after the four seeded rows, and EXPR idx 4 with ans 4.2; the
		// input is cleared.
		press(pad, ONE, POINT, TWO, PLUS, THREE, EQUALS);
		assertEquals("", input());
		assertEquals(5, SessionData.expressions.size());
		assertArrayEquals(new String[] { "1.2+3", "ans = 4.2" }, row(4));
		assertEquals(Arrays.asList("4", "1.2+3", "4.2"), rows("EXPR", "idx", "expr", "ans").get(4));

		// ans is 4.2, so the result is 8.4 + π·e; a sixth EXPR row follows.
		press(pad, ANS, TIMES, TWO, PLUS, PI, TIMES, E, EQUALS);
		assertEquals(8.4 + Math.PI * Math.E, SessionData.lastAnswer, 1e-9);
		assertEquals(6, rows("EXPR", "idx").size());
	}

	@Test
	public void eAfterADigitIsTheConstantNotAnExponent() throws Exception {
		// "2e+1" must come to 2·e + 1, about 6.44; a 20 would mean the e had been read as an
		// exponent.
		press(pad, TWO, E, PLUS, ONE, EQUALS);
		assertEquals("2e+1", row(4)[0]);
		assertEquals(2 * Math.E + 1, SessionData.lastAnswer, 1e-9);
	}

	@Test
	public void inputTurnsRedWhileItDoesNotParse() throws Exception {
		// "1+" does not parse, so it turns red; adding 2 makes it parse and turns it black again.
		press(pad, ONE, PLUS);
		assertEquals(Color.RED, activity.inputField.getCurrentTextColor());
		press(pad, TWO);
		assertEquals(Color.BLACK, activity.inputField.getCurrentTextColor());
	}

	@Test
	public void equalsOnInputThatDoesNotParseShowsErrorDialog() throws Exception {
		// The dialog must show the error text, and OK must close it without adding a row or
		// clearing "1+".
		press(pad, ONE, PLUS, EQUALS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.expr_err_content), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(4, SessionData.expressions.size());
		assertEquals("1+", input());
	}

	@Test
	public void equalsOnEmptyInputAddsNoRow() throws Exception {
		// The first '=' stores "1" and clears the field, so the second submits "" and the count
		// stays at five.
		press(pad, ONE, EQUALS, EQUALS);
		assertEquals(5, SessionData.expressions.size());
	}

	@Test
	public void editKeysDeleteClearAndMoveTheCursor() throws Exception {
		// "123" with the cursor moved before 3: Del removes 2, giving "13". Two lefts reach the
		// start, where Del removes nothing. Three rights stop at the end, so Del removes the 3.
		press(pad, ONE, TWO, THREE, LEFT, DEL);
		assertEquals("13", input());
		press(pad, LEFT, LEFT, DEL);
		assertEquals("the cursor at the start deletes nothing", "13", input());
		press(pad, RIGHT, RIGHT, RIGHT, DEL);
		assertEquals("right stops at the end", "1", input());
		press(pad, CLEAR);
		assertEquals("", input());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void touchingTheFieldMovesThePadCursorAndShowsNoKeyboard() throws Exception {
		// Needs native graphics so the field's text layout has real widths. Touching before offset
		// 2 puts the caret between 2 and 3, so minus gives "12-345".
		press(pad, ONE, TWO, THREE, FOUR, FIVE);
		touchBefore(activity.inputField, 2);
		press(pad, MINUS);
		assertEquals("12-345", input());
		assertFalse(shadowOf((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}

	@Test
	public void shiftAcClearsInputHistoryAndDatabase() throws Exception {
		// Stores "1", then types "2". Shift makes the clear key act on everything: the input, the
		// history (back to four blank rows) and the EXPR table.
		press(pad, ONE, EQUALS, TWO);
		press(pad, SHIFT);
		assertTrue("shift shows the shifted labels", shifted());
		press(pad, CLEAR);
		assertFalse("a key releases shift", shifted());
		assertEquals("", input());
		assertEquals(4, SessionData.expressions.size());
		assertEquals("", SessionData.expressions.get(0).getExpr());
		assertEquals(4, rows("EXPR", "idx").size());
	}

	/**
	 * Reads the pad's private shift flag by reflection, since its labels are not views.
	 */
	private boolean shifted() throws Exception {
		java.lang.reflect.Field field = CalcInputPad.class.getDeclaredField("shifted");
		field.setAccessible(true);
		return field.getBoolean(pad);
	}

	@Test
	public void historyRowRefillsInputAndSurvivesRestart() throws Exception {
		press(pad, ONE, PLUS, TWO, EQUALS);
		ListView list = (ListView) activity.findViewById(R.id.CalcListView);
		// Clicking history row 4 puts its expression back in the field.
		shadowOf(list).performItemClick(4);
		assertEquals("1+2", input());

		// Repeats reloadSession by hand: clearing the shared lists and running the application's
		// onCreate loads the row from qcalc.db again, as a new process would.
		SessionData.expressions.clear();
		SessionData.functions.clear();
		RuntimeEnvironment.getApplication().onCreate();
		activity = Robolectric.buildActivity(CalcActivity.class).setup().get();
		assertArrayEquals(new String[] { "1+2", "ans = 3.0" }, row(4));
	}

	@Test
	public void scientificKeysShowTheFreeAlertButShiftDoesNot() throws Exception {
		// Shift alone raises no dialog. sin and "(" each show the alert and type nothing, so the
		// input stays "".
		press(pad, SHIFT);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		press(pad, SIN, OPEN);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("", input());
	}

	@Test
	public void keysClickOnlyWhileSoundEffectIsOn() throws Exception {
		// Each activity is rebuilt after the preference is committed, because the flag is read in
		// onResume. With the preference off, pressing a key must not create the SoundManager
		// instance.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SoundEffect", false).commit();
		activity = Robolectric.buildActivity(CalcActivity.class).setup().get();
		press(activity.inputHelper, ONE);
		assertNull(getStatic(SoundManager.class, "instance"));

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SoundEffect", true).commit();
		activity = Robolectric.buildActivity(CalcActivity.class).setup().get();
		press(activity.inputHelper, ONE);
		assertNotNull(getStatic(SoundManager.class, "instance"));
	}

	@Test
	public void sharedStorageShowsDialogWhoseOkClosesTheScreen() throws Exception {
		// Storage is marked shared first, because the receiver acts only when MainApplication
		// reports shared media.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
		Intent broadcast = new Intent(Intent.ACTION_MEDIA_SHARED, Uri.parse("file:///sdcard"));
		// Android hands a receiver the context it was registered on, the screen; Robolectric hands
		// it its own, so the registered receiver is given the broadcast here.
		for (var registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// match returns a negative code on no match, so only receivers whose filter accepts
			// ACTION_MEDIA_SHARED are called.
			if (registered.intentFilter.match(null, broadcast, false, "test") > 0) {
				registered.broadcastReceiver.onReceive(activity, broadcast);
			}
		}
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.media_shared), shadowOf(dialog).getMessage().toString());
		// The tests show that OK on this dialog finishes the screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
