/*
 * Exercises the graph screen on a 480x800 screen with native rendering. Each test stores
 * functions, reloads the session, opens the screen and then either draws the pad into bitmaps and
 * probes pixels, or sends touches, pinches, sensor events and dialog clicks and checks the static
 * range and trace fields in GraphSettings. Screen positions are worked out as the origin plus a
 * world value times the pixels per unit, which is the pad width over the x span. The origin is
 * read through reflection on static fields of GraphPad, so it is shared by every pad instance and
 * a newly opened screen sets it again.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.a.GraphSettings;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.view.GraphPad;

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
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;


import static com.jaldetec.opengraphcalculator_free.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-18: the graph screen as the bottom bar opens it, with functions loaded from qcalc.db. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphActivityTest {
	/**
	 * Short names so the colour given to storeFunction and the colour looked for in the bitmap are
	 * the same value.
	 */
	static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, MAGENTA = Color.MAGENTA;

	/**
	 * Both are set by open(); pad is the activity's own graphPad, so touches sent to it reach the
	 * live screen.
	 */
	GraphActivity activity;
	GraphPad pad;

	@Before
	public void session() throws Exception {
		newProcess();
	}

	/**
	 * Slot 2 of the five-slot bottom bar, which the bottom-bar test in MoreActivityTest shows
	 * starts GraphActivity. Tests call this again after changing a preference so that a new screen
	 * reads it.
	 */
	private void open() {
		activity = openFromBottomBar(GraphActivity.class, 2);
		pad = activity.graphPad;
	}

	/**
	 * Writes key and value pairs as strings into the "Calc" preferences file; an odd count of
	 * arguments throws on keysAndValues[i + 1]. commit() writes synchronously, so the values are
	 * there before the screen is opened.
	 */
	private void settings(String... keysAndValues) {
		android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("Calc", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		editor.commit();
	}

	/**
	 * The bitmap takes the pad's measured size, so the pad must already be laid out; a zero width
	 * or height would make createBitmap throw.
	 */
	private Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(pad.getMeasuredWidth(), pad.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		// The pad sets its background while it draws, so the second draw shows it.
		pad.draw(new Canvas(bitmap));
		pad.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Whether a pixel within two of (x, y) has about this colour. */
	private static boolean near(Bitmap bitmap, double x, double y, int color) {
		for (int i = (int) x - 2; i <= (int) x + 2; i++) {
			for (int j = (int) y - 2; j <= (int) y + 2; j++) {
				int pixel = bitmap.getPixel(i, j);
				if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
						+ Math.abs(Color.blue(pixel) - Color.blue(color)) < 90) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * getStatic reads the field by reflection, so a rename of the field in GraphPad shows up here
	 * as a failure at run time.
	 */
	private int originX() throws Exception {
		return (Integer) getStatic(GraphPad.class, "originX");
	}

	private int originY() throws Exception {
		return (Integer) getStatic(GraphPad.class, "originY");
	}

	@Test
	public void plotsEveryTypeOverTheSettingsRangesOnTheChosenBackground() throws Exception {
		storeFunction("y1(x)=2x", 0, RED);
		storeFunction("x2(y)=-y", 1, GREEN);
		storeFunction("r3(θ)=3", 2, BLUE);
		storeFunction("x4(t)=t\ny4(t)=-t/2", 3, MAGENTA);
		reloadSession();
		settings("XMin", "-5", "XMax", "5", "TMin", "0", "TMax", "10", "ThetaMin", "0", "ThetaMax", "3.1416");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("BackgroundColor", "1").commit();
		open();
		Bitmap bitmap = draw();
		// A span of 10 from XMin -5 to XMax 5 over 480 pixels gives 48 pixels per unit, and the
		// origin sits at 240, the middle. The y positions use the same unit, so the test expects
		// equal scaling on both axes.
		double x0 = originX(), y0 = originY(), unit = 480 / 10.0;
		assertEquals(240, x0, 0);
		// y=2x at x=1.5 gives y=3, which is 72 pixels right of the origin and 144 above it.
		assertTrue(near(bitmap, x0 + 1.5 * unit, y0 - 3 * unit, RED));
		// x=-y at y=2 gives x=-2, which is left of and above the origin.
		assertTrue(near(bitmap, x0 - 2 * unit, y0 - 2 * unit, GREEN));
		assertTrue(near(bitmap, x0 + 3 * unit * Math.cos(Math.PI / 4), y0 - 3 * unit * Math.sin(Math.PI / 4), BLUE));
		// The mirrored point needs θ=-π/4, which is outside 0..3.1416, so no blue may be drawn
		// there.
		assertFalse("θ stops at ThetaMax", near(bitmap, x0 + 3 * unit * Math.cos(Math.PI / 4), y0 + 3 * unit * Math.sin(Math.PI / 4), BLUE));
		// At t=4 the curve is at x=4 and y=-2, which is below the x axis on screen.
		assertTrue(near(bitmap, x0 + 4 * unit, y0 + 2 * unit, MAGENTA));
		// (-4, 2) would need t=-4, which is below TMin 0.
		assertFalse("t starts at TMin", near(bitmap, x0 - 4 * unit, y0 - 2 * unit, MAGENTA));
		// The test expects BackgroundColor "1" to give white at this corner pixel.
		assertEquals(Color.WHITE, bitmap.getPixel(30, 40));
	}

	/**
	 * Builds one two-finger event at the same down and event time, with both fingers on y=300 and
	 * 2*spread apart around x=200. The trailing arguments of obtain are the meta and button
	 * states, a precision of 1 on both axes, then the device id, edge flags, source and flags, all
	 * 0.
	 */
	private static void pinch(View view, int action, float spread) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 200 + (i == 0 ? -spread : spread);
			coords[i].y = 300;
		}
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void dragPansPinchZoomsAndDoubleTapResets() throws Exception {
		storeFunction("y1(x)=x", 0, RED);
		reloadSession();
		open();
		int x = originX(), y = originY();
		// The drag moves the finger by (50, 30), and the origin must move by exactly that much.
		touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
		touch(pad, MotionEvent.ACTION_MOVE, 150, 130);
		touch(pad, MotionEvent.ACTION_UP, 150, 130);
		assertEquals(x + 50, originX());
		assertEquals(y + 30, originY());

		// Waits in real time between gestures, so this pinch and the later double tap start well
		// after the drag's last touch.
		Thread.sleep(250);
		touch(pad, MotionEvent.ACTION_DOWN, 100, 300);
		// A second pointer goes down at pointer index 1; with a spread of 50 the fingers are 100
		// pixels apart.
		pinch(pad, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50);
		// The fingers are now 200 apart, twice the earlier distance, so the span of 20 must halve
		// to 10; the drag before it must not have changed the span.
		pinch(pad, MotionEvent.ACTION_MOVE, 100);
		assertEquals(10, GraphSettings.xEnd - GraphSettings.xStart, 1e-9);

		Thread.sleep(250);
		// Two quick taps must restore the range to -10..10 and put the origin back in the middle
		// of the pad.
		tap(pad, 10, 10);
		tap(pad, 10, 10);
		assertEquals(-10, GraphSettings.xStart, 0);
		assertEquals(10, GraphSettings.xEnd, 0);
		assertEquals(pad.getMeasuredWidth() / 2, originX());
	}

	@Test
	public void shakeResetsOnlyWhileShakeResetIsOn() throws Exception {
		SensorManager sensors = functionAndAccelerometer();
		open();
		// zoom(2) takes the span from 20 to 10, as the assert with ShakeReset off shows.
		pad.zoom(2);
		shake(sensors);
		assertEquals(20, GraphSettings.xEnd - GraphSettings.xStart, 1e-9);

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ShakeReset", false).commit();
		// A new screen is built so that it reads ShakeReset as false; pad now points at the new
		// screen's pad.
		pad = Robolectric.buildActivity(GraphActivity.class).setup().get().graphPad;
		pad.zoom(2);
		shake(sensors);
		assertEquals(10, GraphSettings.xEnd - GraphSettings.xStart, 1e-9);
	}

	@Test
	public void aShakeAfterTheGraphIsLeftKeepsTheSavedRange() throws Exception {
		SensorManager sensors = functionAndAccelerometer();
		ActivityController<GraphActivity> graph = Robolectric.buildActivity(GraphActivity.class).setup();
		// 4.5/5 of the width is the middle of the fifth slot, the More screen, so the graph
		// finishes and is then taken down.
		tap(graph.get().findViewById(R.id.GraphBottomButtons), LayoutMetrics.screenWidth * 4.5f / 5, 40);
		assertTrue(graph.get().isFinishing());
		graph.pause().stop().destroy();

		// Writes the saved range after the graph is gone. The asserts read it back through
		// Preferences.prefs to check that the shake wrote no reset range over it.
		settings("XMin", "3", "XMax", "8");
		shake(sensors);
		assertEquals("3", Preferences.prefs.getString("XMin", null));
		assertEquals("8", Preferences.prefs.getString("XMax", null));
	}

	/** Stores a function to plot and gives the device an accelerometer to shake. */
	private static SensorManager functionAndAccelerometer() {
		storeFunction("y1(x)=x", 0, RED);
		reloadSession();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Without a registered accelerometer, getDefaultSensor returns null and shake() would send
		// events with no sensor.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	/** Two readings, the detector's 100 ms apart in real time, that differ by 33. */
	private static void shake(SensorManager sensors) throws Exception {
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		float[][] readings = { { 1, 1, 1 }, { 12, 12, 12 } };
		for (float[] reading : readings) {
			// 150 ms before each reading keeps more than 100 ms between them; each of the three
			// axes changes by 11, which is 33 in all.
			Thread.sleep(150);
			shadowSensors.sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(reading).build());
		}
	}

	@Test
	public void theControlButtonZoomsOutAndInShownPerZoomShow() throws Exception {
		storeFunction("y1(x)=x", 0, RED);
		reloadSession();
		open();
		// ZoomShow is off by default, so the control button is hidden.
		assertEquals(View.GONE, activity.ctrlButton.getVisibility());

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ZoomShow", true).commit();
		open();
		View button = activity.ctrlButton;
		assertEquals(View.VISIBLE, button.getVisibility());
		int width = button.getMeasuredWidth();
		// A quarter of the width hits the left half and zooms out, doubling 20 to 40; two taps on
		// the right half halve it back to 20 and then to 10.
		tap(button, width / 4f, 5);
		assertEquals(40, GraphSettings.xEnd - GraphSettings.xStart, 1e-9);
		tap(button, width * 3 / 4f, 5);
		tap(button, width * 3 / 4f, 5);
		assertEquals(10, GraphSettings.xEnd - GraphSettings.xStart, 1e-9);
	}

	/**
	 * Opens the trace menu and clicks the item at position mode. The assert ties the item position
	 * to the traceMode number, and idle() lets the dialog's click handling run first.
	 */
	private void chooseTraceMode(int mode) {
		activity.findViewById(R.id.TraceMenuButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(mode);
		idle();
		assertEquals(mode, GraphSettings.traceMode);
	}

	/** The pixels that differ between two drawings lie within six of one of the points. */
	private static boolean differsOnlyNear(Bitmap before, Bitmap after, double... points) {
		boolean differs = false;
		for (int x = 0; x < before.getWidth(); x++) {
			for (int y = 0; y < before.getHeight(); y++) {
				if (before.getPixel(x, y) != after.getPixel(x, y)) {
					differs = true;
					boolean close = false;
					for (int p = 0; p < points.length; p += 2) {
						close |= Math.abs(x - points[p]) <= 6 && Math.abs(y - points[p + 1]) <= 6;
					}
					if (!close) {
						return false;
					}
				}
			}
		}
		return differs;
	}

	@Test
	public void traceModesMarkTracePointExtremaRootsAndIntersections() throws Exception {
		storeFunction("y1(x)=x^2-4", 0, RED);
		storeFunction("y2(x)=x-2", 0, GREEN);
		reloadSession();
		open();
		// The default span of -10..10 gives 480/20 = 24 pixels per unit.
		double x0 = originX(), y0 = originY(), unit = 480 / 20.0;
		Bitmap plain = draw();

		chooseTraceMode(3);
		assertEquals(View.VISIBLE, activity.ctrlButton.getVisibility());
		// x^2-4 is 0 at x=±2, which is on the x axis on both sides of the origin.
		assertTrue("roots", differsOnlyNear(plain, draw(), x0 - 2 * unit, y0, x0 + 2 * unit, y0));
		chooseTraceMode(2);
		// The only turn in either function is the minimum of x^2-4, at (0, -4), which is 4 units
		// below the origin.
		assertTrue("minimum", differsOnlyNear(plain, draw(), x0, y0 + 4 * unit));
		chooseTraceMode(4);
		// x^2-4 = x-2 gives x^2-x-2 = 0, so x=2 with y=0 and x=-1 with y=-3.
		assertTrue("intersections", differsOnlyNear(plain, draw(), x0 + 2 * unit, y0, x0 - unit, y0 + 3 * unit));

		chooseTraceMode(1);
		touch(pad, MotionEvent.ACTION_DOWN, (float) (x0 + unit), 100);
		touch(pad, MotionEvent.ACTION_MOVE, (float) (x0 + unit), 100);
		// Tracing at x=1 puts the point on the red curve at y1(1)=-3, which is 3 units below the
		// origin.
		assertTrue("trace point", near(draw(), x0 + unit, y0 + 3 * unit, RED));

		View button = activity.ctrlButton;
		tap(button, button.getMeasuredWidth() * 3 / 4f, 5);
		// The right half steps forward: 0 goes to 1, and the next step wraps to 0, so the cursor
		// cycles over two values here; the left half steps back from 0 to 1.
		assertEquals(1, GraphSettings.cursor);
		tap(button, button.getMeasuredWidth() * 3 / 4f, 5);
		assertEquals("next wraps around", 0, GraphSettings.cursor);
		tap(button, button.getMeasuredWidth() / 4f, 5);
		assertEquals("previous wraps around", 1, GraphSettings.cursor);

		// The first back only leaves trace mode and hides the control button; only the second one
		// asks to exit.
		activity.onBackPressed();
		assertEquals(0, GraphSettings.traceMode);
		assertEquals(View.GONE, activity.ctrlButton.getVisibility());
		activity.onBackPressed();
		assertEquals("back at mode 0 asks to exit", activity.getString(R.string.exit_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aRangeOfOneValueStillTracesAndMarksPolarAndParametricFunctions() throws Exception {
		storeFunction("r1(θ)=3", 2, BLUE);
		storeFunction("x2(t)=t\ny2(t)=t", 3, MAGENTA);
		reloadSession();
		// TMin equals TMax and ThetaMin equals ThetaMax, so each range holds the single value 1.
		settings("TMin", "1", "TMax", "1", "ThetaMin", "1", "ThetaMax", "1");
		open();
		View button = activity.ctrlButton;
		touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
		// For each of the modes 1 to 3 the test moves the trace, draws, steps the cursor to 1,
		// draws again and steps once more. It passes when none of this throws and the first step
		// reaches 1.
		for (int mode = 1; mode <= 3; mode++) {
			chooseTraceMode(mode);
			touch(pad, MotionEvent.ACTION_MOVE, 100, 100);
			draw();
			tap(button, button.getMeasuredWidth() * 3 / 4f, 5);
			assertEquals(1, GraphSettings.cursor);
			draw();
			tap(button, button.getMeasuredWidth() * 3 / 4f, 5);
		}
	}

	@Test
	public void extremaMarkTheSampleTheyTestAndNoFalseTurnAtThetaMin() throws Exception {
		storeFunction("x1(y)=y^2-4", 1, GREEN);
		storeFunction("r2(θ)=2-θ", 2, BLUE);
		reloadSession();
		settings("ThetaMin", "0", "ThetaMax", "0.5");
		open();
		double x0 = originX(), y0 = originY(), unit = 480 / 20.0;
		Bitmap plain = draw();
		chooseTraceMode(2);
		Bitmap marked = draw();
		// The box starts inverted (left at the width, right at -1) so that the first differing
		// pixel sets all four sides; with no difference, the midpoint check below fails.
		int left = marked.getWidth(), right = -1, top = marked.getHeight(), bottom = -1;
		for (int x = 0; x < marked.getWidth(); x++) {
			for (int y = 0; y < marked.getHeight(); y++) {
				if (plain.getPixel(x, y) != marked.getPixel(x, y)) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// x=y^2-4 has its smallest x, -4, at y=0, so the box of changed pixels must be centred 4
		// units left of the origin on the x axis.
		assertEquals("x=f(y) minimum", x0 - 4 * unit, (left + right) / 2.0, 1);
		assertEquals(y0, (top + bottom) / 2.0, 1);

		View button = activity.ctrlButton;
		tap(button, button.getMeasuredWidth() * 3 / 4f, 5);
		// r=2-θ only falls over 0..0.5, so after stepping to the polar function nothing may be
		// marked, and the drawing must equal the plain one pixel for pixel.
		assertTrue("r=r(θ) turns nowhere in 0..0.5", plain.sameAs(draw()));
	}

	@Test
	public void noActiveFunctionToastsAndFunctionsShowTheFreeAlertWhoseCancelGoesBack() throws Exception {
		open();
		// With no stored functions the screen shows a toast and no dialog at all.
		assertEquals(activity.getString(R.string.no_active_functions), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		storeFunction("y1(x)=x", 0, RED);
		reloadSession();
		open();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		alert.cancel();
		idle();
		// Cancelling the alert must start CalcActivity and finish the graph screen.
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalcActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void turningTheDeviceRelaysTheGraph() throws Exception {
		storeFunction("y1(x)=x", 0, RED);
		reloadSession();
		open();
		View bottomBar = activity.findViewById(R.id.GraphBottomButtons);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// onConfigurationChanged is called directly, so the same screen and pad instance must
		// relayout themselves. In landscape the bottom bar goes and the pad is 800 wide, and in
		// portrait it is 480 again.
		activity.onConfigurationChanged(landscape);
		assertEquals(View.GONE, bottomBar.getVisibility());
		assertEquals(27, pad.xTickTarget, 0);
		assertEquals(800, pad.getMeasuredWidth());

		Configuration portrait = new Configuration(landscape);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		activity.onConfigurationChanged(portrait);
		assertEquals(View.VISIBLE, bottomBar.getVisibility());
		assertEquals(480, pad.getMeasuredWidth());
	}
}
