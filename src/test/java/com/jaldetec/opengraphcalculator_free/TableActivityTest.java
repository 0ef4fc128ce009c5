/*
 * Exercises the table screen, opened from slot 3 of the bottom bar, with two y(x) functions, one
 * x(y) function and one parametric function stored before each test. options() types start and
 * step, pickType() taps a cell of the middle button row, and row() renders one list row through
 * the adapter and collects its texts. CalcState.selectedIndex records which view is shown: 0 for
 * the options, 1 for the table, and the detail on top of the table. Back goes from detail to table
 * to options, and then asks to exit.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.a.CalcState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jaldetec.opengraphcalculator_free.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-21: the table screen as the bottom bar opens it, with functions loaded from qcalc.db. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class TableActivityTest {
	TableActivity activity;

	@Before
	public void open() throws Exception {
		newProcess();
		storeFunction("y1(x)=x^2", 0, Color.RED);
		storeFunction("x2(y)=y", 1, Color.GREEN);
		storeFunction("y3(x)=2x", 0, Color.BLUE);
		storeFunction("x4(t)=t+1\ny4(t)=t*t", 3, Color.MAGENTA);
		reloadSession();
		activity = openFromBottomBar(TableActivity.class, 3);
	}

	/**
	 * The start field turns red as soon as its text is set, before Show is pressed.
	 */
	private void options(String start, String step) {
		activity.startEdit.setText(start);
		activity.stepEdit.setText(step);
	}

	private void pickType(int type) {
		// The cells are 100.25 wide starting at 39.5, and the tap is at the middle of cell type;
		// for example, type 0 is at 89.625 and type 3 at 390.5.
		tap(activity.findViewById(R.id.TableMiddleButtons), 39.5f + 100.25f * (type + 0.5f), 60);
		assertEquals(type, CalcState.pendingMode);
	}

	/**
	 * Collects texts depth first in child order. Buttons and edit fields are TextViews, so their
	 * texts are included.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private List<String> row(int position) {
		ListView list = (ListView) activity.findViewById(R.id.TableListView);
		// The table always has 100 rows here; getView with a null convertView builds a new row
		// view each call.
		assertEquals(100, list.getAdapter().getCount());
		return texts(list.getAdapter().getView(position, null, list));
	}

	private void show() {
		activity.findViewById(R.id.TableShowButton).performClick();
		idle();
	}

	@Test
	public void aBadStartOrStepTurnsRedAndShowToastsIt() {
		options("abc", "1");
		assertEquals(Color.RED, activity.startEdit.getCurrentTextColor());
		show();
		assertEquals("Start Input Error!", ShadowToast.getTextOfLatestToast());
		options("1", "-");
		assertEquals(Color.BLACK, activity.startEdit.getCurrentTextColor());
		show();
		assertEquals("Step Input Error!", ShadowToast.getTextOfLatestToast());
		// Both errors leave the screen on the options.
		assertEquals(0, CalcState.selectedIndex);
	}

	@Test
	public void showTabulatesEveryActiveFunctionOfTheTypeBehindTheFreeAlert() {
		options("1", "0.5");
		pickType(0);
		show();
		assertEquals(Arrays.asList("x", "y1", "y3"), texts(activity.findViewById(R.id.TableTitleLayout)));
		// Start 1 with step 0.5 puts row 4 at x=3, so y1=9 and y3=6. Row 99 is at x=50.5, so
		// y1=2550.25 and y3=101. The x(y) function is left out.
		assertEquals(Arrays.asList("3.00", "9.00000", "6.00000"), row(4));
		assertEquals(Arrays.asList("50.50", "2550.25", "101.000"), row(99));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		alert.cancel();
		idle();
		assertEquals("cancelling returns to the options", 0, CalcState.selectedIndex);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.TableInputLayout).getVisibility());
	}

	@Test
	public void parametricFunctionsGetAnXAndAYColumn() {
		options("0", "1");
		pickType(3);
		show();
		assertEquals(Arrays.asList("t", "x", "y"), texts(activity.findViewById(R.id.TableTitleLayout)));
		// Start 0 with step 1 puts row 2 at t=2, so x4=t+1=3 and y4=t*t=4.
		assertEquals(Arrays.asList("2.00", "x4=3.00000", "y4=4.00000"), row(2));
	}

	@Test
	public void aRowShowsItsDetailAndBackStepsDetailTableOptions() {
		options("1", "0.5");
		pickType(0);
		show();
		shadowOf((ListView) activity.findViewById(R.id.TableListView)).performItemClick(4);
		LinearLayout detail = (LinearLayout) activity.findViewById(R.id.DetailLinearLayout);
		assertEquals(Arrays.asList("x=3.0", "y1(x)=9.0", "y3(x)=6.0"), texts(detail));
		// The third detail line, for y3, keeps that function's colour.
		assertEquals(Color.BLUE, ((TextView) detail.getChildAt(2)).getCurrentTextColor());

		activity.findViewById(R.id.TableBackButton).performClick();
		// The back button goes from the detail to the table. The back key does the same, and
		// further back presses go to the options and then ask to exit.
		assertEquals(1, CalcState.selectedIndex);
		shadowOf((ListView) activity.findViewById(R.id.TableListView)).performItemClick(0);
		activity.onBackPressed();
		assertEquals(1, CalcState.selectedIndex);
		assertEquals(View.GONE, activity.findViewById(R.id.DetailScrollView).getVisibility());
		activity.onBackPressed();
		assertEquals(0, CalcState.selectedIndex);
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
