package com.jaldetec.opengraphcalculator_free;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.a.CalcState;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.a.GraphSettings;
import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;
import com.jaldetec.opengraphcalculator_free.a.SoundManager;
import com.jaldetec.opengraphcalculator_free.b.FunctionEntry;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.c.ExpressionDatabase;
import com.jaldetec.opengraphcalculator_free.view.CalcInputPad;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the app's tests: one process per test, touches, pad keys and qcalc.db rows. */
final class AppTestSupport {

	/**
	 * The app keeps its state in statics, which outlive a test in Robolectric's shared class
	 * loader: they are set back to their starting values, and the session is loaded again from
	 * this test's fresh qcalc.db, as a new process would.
	 */
	static void newProcess() throws Exception {
		ScreenHistory.current = 0;
		ScreenHistory.previous = -1;
		GraphModes.editedFunction = -1;
		GraphModes.newFunctionType = -1;
		GraphModes.editing = false;
		GraphModes.selectedType = -1;
		GraphModes.selectedColor = -1;
		GraphModes.firstPrefix = "";
		GraphModes.secondPrefix = "";
		GraphSettings.traceMode = 0;
		GraphSettings.cursor = 0;
		GraphSettings.xStart = -1.0;
		GraphSettings.xEnd = -1.0;
		GraphSettings.xSpan = -1.0;
		GraphSettings.rangeChanged = false;
		Preferences.soundEffect = true;
		Preferences.backgroundColor = 0;
		Preferences.shakeReset = true;
		Preferences.zoomShow = false;
		Preferences.tMin = -10.0;
		Preferences.tMax = 10.0;
		Preferences.xMin = -1.0;
		Preferences.xMax = -1.0;
		Preferences.thetaMin = -Math.PI;
		Preferences.thetaMax = Math.PI;
		Preferences.prefs = null;
		CalcState.pendingMode = 0;
		CalcState.selectedIndex = 0;
		CalcState.lastIndex = -1;
		MoreActivity.currentPage = 0;
		MoreActivity.helpTopicIndex = -1;
		TableActivity.tableStart = 0.0;
		TableActivity.tableStep = 1.0;
		TableActivity.valuesByFunction = null;
		TableActivity.yValuesByFunction = null;
		setStatic(EquationActivity.class, "state", 0);
		setStatic(EquationActivity.class, "savedExpr1", "");
		setStatic(EquationActivity.class, "savedExpr2", "");
		setStatic(GraphActivity.class, "initialLoad", true);
		setStatic(com.jaldetec.opengraphcalculator_free.view.GraphPad.class, "sparseSampling", 0);
		setStatic(SoundManager.class, "instance", null);
		SessionData.lastAnswer = 0.0;
		reloadSession();
	}

	/** Loads the session from qcalc.db again, as the app does when its process starts. */
	static void reloadSession() {
		SessionData.expressions.clear();
		SessionData.functions.clear();
		RuntimeEnvironment.getApplication().onCreate();
	}

	static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Object getStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a second pass on the main looper, as a finger takes between touches. */
	static void idleASecond() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void touch(View view, int action, float x, float y) {
		long time = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/**
	 * Touches a laid-out field a quarter of the way into the character at offset, which puts the
	 * caret before it; the time a finger takes first keeps two touches from making a double tap.
	 */
	static void touchBefore(TextView field, int offset) {
		idleASecond();
		Layout layout = field.getLayout();
		tap(field, field.getTotalPaddingLeft()
				+ (3 * layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 4,
				field.getHeight() / 2f);
	}

	@SuppressWarnings("unchecked")
	static FunctionEntry key(CalcInputPad pad, int index) throws Exception {
		Field field = CalcInputPad.class.getDeclaredField("keys");
		field.setAccessible(true);
		return ((ArrayList<FunctionEntry>) field.get(pad)).get(index);
	}

	/** Presses each key by a touch at its middle, as a finger would. */
	static void press(CalcInputPad pad, int... indexes) throws Exception {
		for (int index : indexes) {
			FunctionEntry key = key(pad, index);
			tap(pad, key.x + key.width / 2f, key.y + key.height / 2f);
		}
	}

	/** The rows of one qcalc.db table, each column as text, in idx order. */
	static List<List<String>> rows(String table, String... columns) {
		SQLiteDatabase db = new ExpressionDatabase(RuntimeEnvironment.getApplication(), "qcalc.db").getReadableDatabase();
		Cursor cursor = db.query(table, columns, null, null, null, null, "idx");
		List<List<String>> rows = new ArrayList<List<String>>();
		while (cursor.moveToNext()) {
			List<String> row = new ArrayList<String>();
			for (int i = 0; i < columns.length; i++) {
				row.add(cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		db.close();
		return rows;
	}

	/** Stores a function row in the FUNC table, as the equations screen does; reloadSession loads it. */
	static void storeFunction(String expr, int type, int color) {
		SQLiteDatabase db = new ExpressionDatabase(RuntimeEnvironment.getApplication(), "qcalc.db").getWritableDatabase();
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("idx", rows("FUNC", "idx").size());
		values.put("expr", expr);
		values.put("type", type);
		values.put("color", color);
		values.put("state", true);
		db.insert("FUNC", null, values);
		db.close();
	}

	/** Opens a screen from the calculator through the bottom bar, as a finger would. */
	static <T extends android.app.Activity> T openFromBottomBar(Class<T> screen, int fifth) {
		CalcActivity calc = org.robolectric.Robolectric.buildActivity(CalcActivity.class).setup().get();
		tap(calc.findViewById(R.id.CalcBottomButtons),
				com.jaldetec.opengraphcalculator_free.a.LayoutMetrics.screenWidth * (fifth + 0.5f) / 5, 40);
		android.content.Intent intent = shadowOf(calc).getNextStartedActivity();
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		org.junit.Assert.assertTrue(calc.isFinishing());
		return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
	}
}
