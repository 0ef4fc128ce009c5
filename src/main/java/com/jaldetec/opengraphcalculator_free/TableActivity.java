/*
 * Shows a table of values for the active functions of the current mode, CalcState.pendingMode, in
 * three states held in CalcState.selectedIndex. State 0 is the options form for start and step, 1
 * is the table, and 2 is one row's detail. showOptions, showTableView and showDetailForRow each
 * switch the views to their state, and onBackPressed and onResume choose among them by that index.
 * Values come from Evaluator instances and are kept in static maps keyed by function index, 100
 * per function. Mode 3 holds separate x and y values per function.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import calculator.expression.engine.Evaluator;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.CalcState;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.a.KeypadData;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;
import com.jaldetec.opengraphcalculator_free.view.BottomButtons;
import com.jaldetec.opengraphcalculator_free.view.ExitDialog;
import com.jaldetec.opengraphcalculator_free.view.MiddleButtons;
import com.jaldetec.opengraphcalculator_free.view.TopBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TableActivity extends Activity {
	/**
	 * Row j uses the variable value tableStart + j * tableStep. For example, start 0.5 and step
	 * 0.25 put 1.5 in row 4. These values are static, so they outlive the activity.
	 */
	static double tableStart = 0.0;
	static double tableStep = 1.0;
	/**
	 * Each map goes from a SessionData.functions index to that function's 100 values and is
	 * rebuilt whole by computeTableValues. yValuesByFunction is filled only in mode 3, with the y
	 * part.
	 */
	static HashMap<Integer, ArrayList<Double>> valuesByFunction = null;
	static HashMap<Integer, ArrayList<Double>> yValuesByFunction = null;
	private RelativeLayout rootLayout = null;
	private TopBanner topBanner = null;
	private TextView titleText = null;
	private Button showButton = null;
	private Button backButton = null;
	private RelativeLayout inputLayout = null;
	private MiddleButtons middleButtons = null;
	EditText startEdit = null;
	EditText stepEdit = null;
	private RelativeLayout showLayout = null;
	private LinearLayout titleLayout = null;
	private ListView listView = null;
	private ScrollView detailScroll = null;
	private LinearLayout detailLayout = null;
	private BottomButtons bottomButtons = null;
	private TableAdapter adapter = null;
	boolean startError = false;
	boolean stepError = false;
	/**
	 * Indexes into SessionData.functions of the active functions whose type equals pendingMode, in
	 * list order.
	 */
	ArrayList<Integer> visibleFunctionIndexes = null;
	/**
	 * xSolver evaluates one-expression functions and the x part of parametric ones. ySolver is
	 * created only in mode 3.
	 */
	private Evaluator xSolver = null;
	private Evaluator ySolver = null;
	/**
	 * The variable name last set on xSolver, kept so it can be removed when the mode changes. It
	 * is empty before the first computation.
	 */
	private String lastVariableName = "";
	private final MediaSharedReceiver mediaReceiver = new MediaSharedReceiver();

	/**
	 * Rebuilds the list from scratch, so it reflects functions toggled or deleted since the last
	 * call.
	 */
	private void collectVisibleFunctions() {
		visibleFunctionIndexes = new ArrayList<Integer>();
		for (int i = 0; i < SessionData.functions.size(); i++) {
			if (SessionData.functions.get(i).isActive()
					&& SessionData.functions.get(i).getType() == CalcState.pendingMode)
				visibleFunctionIndexes.add(i);
		}
	}

	/**
	 * Fills the value maps for every visible function by parsing each expression once and
	 * evaluating it for rows 0 to 99. visibleFunctionIndexes must be current, so callers run
	 * collectVisibleFunctions first.
	 */
	private void computeTableValues() {
		if (CalcState.pendingMode != 3) {
			valuesByFunction = new HashMap<Integer, ArrayList<Double>>();
			// The previous name is removed from xSolver before the current mode's name replaces it.
			// The empty check skips this on the first run.
			if (!this.lastVariableName.equals(""))
				this.xSolver.removeVariable(this.lastVariableName);
			this.lastVariableName = GraphModes.variableNames[CalcState.pendingMode];
			this.xSolver.setVariable(this.lastVariableName, 0.0D);
			for (int i = 0; i < this.visibleFunctionIndexes.size(); i++) {
				ArrayList<Double> values = new ArrayList<Double>();
				this.xSolver.parse(SessionData.functions
						.get(this.visibleFunctionIndexes.get(i))
								.getExpr().split("=")[1]);
				// Exactly 100 rows are computed, which is the row range showDetailForRow can read.
				for (int j = 0; j < 100; j++) {
					this.xSolver.setVariable(this.lastVariableName,
							tableStart + j * tableStep);
					values.add(this.xSolver.getValue());
				}
				valuesByFunction.put(
						this.visibleFunctionIndexes.get(i),
						values);
			}
			return;
		}
		// Parametric functions hold two lines of the form "x..(t)=..." and "y..(t)=...". Each
		// line's right side goes to its own evaluator.
		valuesByFunction = new HashMap<Integer, ArrayList<Double>>();
		yValuesByFunction = new HashMap<Integer, ArrayList<Double>>();
		// ySolver is set up with the same calls, in the same order, as xSolver in onCreate.
		ySolver = new Evaluator();
		ySolver.init();
		ySolver.load();
		ySolver.compile();
		ySolver.evaluate();
		if (!lastVariableName.equals(""))
			xSolver.removeVariable(lastVariableName);
		lastVariableName = GraphModes.variableNames[CalcState.pendingMode];
		xSolver.setVariable(lastVariableName, 0.0D);
		// ySolver is new here, so it has no old variable to remove. Both evaluators get the same
		// variable name.
		ySolver.setVariable(lastVariableName, 0.0D);
		for (int i = 0; i < visibleFunctionIndexes.size(); i++) {
			ArrayList<Double> xValues = new ArrayList<Double>();
			ArrayList<Double> yValues = new ArrayList<Double>();
			xSolver.parse(SessionData.functions
					.get(visibleFunctionIndexes.get(i))
					.getExpr().split("\n")[0].split("=")[1]);
			ySolver.parse(SessionData.functions
					.get(visibleFunctionIndexes.get(i))
					.getExpr().split("\n")[1].split("=")[1]);
			// Both parts are evaluated at the same parameter value, so xValues[j] and yValues[j]
			// form one point.
			for (int j = 0; j < 100; j++) {
				this.xSolver.setVariable(this.lastVariableName,
						tableStart + j * tableStep);
				this.ySolver.setVariable(this.lastVariableName,
						tableStart + j * tableStep);
				xValues.add(this.xSolver.getValue());
				yValues.add(this.ySolver.getValue());
			}
			valuesByFunction.put(
					this.visibleFunctionIndexes.get(i), xValues);
			yValuesByFunction.put(
					this.visibleFunctionIndexes.get(i), yValues);
		}
	}

	/**
	 * Switches to state 1. It hides the keyboard and the options form, rebuilds the header row,
	 * computes values and installs a new TableAdapter.
	 */
	public final void showTableView() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Both fields are hidden because either one may hold the keyboard.
		inputMethodManager.hideSoftInputFromWindow(
				this.startEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		inputMethodManager.hideSoftInputFromWindow(
				this.stepEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		this.detailScroll.setVisibility(View.GONE);
		this.rootLayout.setBackgroundColor(Color.GRAY);
		this.startEdit.clearFocus();
		this.stepEdit.clearFocus();
		// State 1 is the value onBackPressed and onResume use to come back to this table.
		CalcState.selectedIndex = 1;
		this.showLayout.setVisibility(View.VISIBLE);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setText("Back");
		this.titleText.setText(getResources().getStringArray(R.array.table_type)[CalcState.pendingMode]);
		this.showButton.setVisibility(View.GONE);
		this.inputLayout.setVisibility(View.GONE);
		this.showLayout.setVisibility(View.VISIBLE);
		this.titleLayout.removeAllViews();
		this.collectVisibleFunctions();
		int i = 0;
		// Columns share the screen width equally: one variable column plus one per function, or
		// three columns (variable, x and y) in mode 3. For example, a 1080-pixel screen with 3
		// functions gives 1080 / 4 = 270 pixels each.
		if (CalcState.pendingMode != 3)
			i = LayoutMetrics.screenWidth
					/ (1 + this.visibleFunctionIndexes.size());
		else
			i = LayoutMetrics.screenWidth / 3;
		titleLayout.setBackgroundColor(Color.GRAY);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView variableHeader = new TextView(this);
		variableHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		variableHeader.setTextColor(Color.WHITE);
		// With ten or more functions the header text drops from 22 to 15 so it fits the narrower
		// columns.
		int j = this.visibleFunctionIndexes.size() < 10 ? 22 : 15;
		variableHeader.setTextSize(j);
		variableHeader.setMaxLines(1);
		variableHeader.setText(GraphModes.variableNames[CalcState.pendingMode]);
		this.titleLayout.addView(variableHeader, i, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView header;
		if (CalcState.pendingMode != 3)
			for (int k = 0;; k++) {
				if (k >= this.visibleFunctionIndexes.size()) {
					this.computeTableValues();
					this.adapter = new TableAdapter(this);
					this.listView.setAdapter(this.adapter);
					((MainApplication) getApplication()).showFreeAlertDialog(this);
					return;
				}
				header = new TextView(this);
				header.setGravity(Gravity.CENTER_HORIZONTAL);
				header.setTextColor(Color.WHITE);
				int n = this.visibleFunctionIndexes.size() < 10 ? 22 : 15;
				header.setTextSize(n);
				header.setMaxLines(1);
				// The label uses the 1-based function number, so the function at index 0 is shown
				// as modeKey followed by 1.
				header.setText(String.format("%s%d",
						GraphModes.modeKeys[CalcState.pendingMode],
						1 + this.visibleFunctionIndexes.get(k)));
				this.titleLayout.addView(header, i, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		// Mode 3 gets two fixed headers, x and y, after the variable column, followed by the same
		// finishing steps as the loop above.
		int m = 0;
		while (true) {
			if (m >= 2) {
				this.computeTableValues();
				this.adapter = new TableAdapter(this);
				this.listView.setAdapter(this.adapter);
				((MainApplication) getApplication()).showFreeAlertDialog(this);
				return;
			}
			header = new TextView(this);
			header.setGravity(Gravity.CENTER_HORIZONTAL);
			header.setTextColor(Color.WHITE);
			header.setTextSize(22.0F);
			header
					.setText(m == 0 ? "x" : "y");
			this.titleLayout.addView(header, i, ViewGroup.LayoutParams.MATCH_PARENT);
			m++;
		}
	}

	/**
	 * Enters state 2 and lists every visible function's value at the row. Values are recomputed
	 * first, and row must be 0..99 or the list lookup throws.
	 */
	public final void showDetailForRow(int row) {
		this.rootLayout.setBackgroundColor(getResources().getColor(
				R.color.text_color));
		this.collectVisibleFunctions();
		this.computeTableValues();
		this.startEdit.setVisibility(View.GONE);
		this.stepEdit.setVisibility(View.GONE);
		this.backButton.setVisibility(View.VISIBLE);
		this.showButton.setVisibility(View.GONE);
		// State 2. onResume reopens it with CalcState.lastIndex as the row.
		CalcState.selectedIndex = 2;
		// The back button carries the table title, since pressing back here returns to the table.
		this.backButton.setText(getResources()
				.getStringArray(R.array.table_type)[CalcState.pendingMode]);
		this.titleText.setText("");
		this.showLayout.setVisibility(View.GONE);
		// Both containers are emptied first. detailLayout is added back to detailScroll below, and
		// a ScrollView takes only one child.
		this.detailScroll.removeAllViews();
		this.detailLayout.removeAllViews();
		this.detailLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView variableText = new TextView(this);
		variableText.setTextColor(Color.BLACK);
		variableText.setTextSize(22.0F * LayoutMetrics.labelSpacing);
		// The row's variable value is tableStart + row * tableStep. For example, row 4 with start
		// 0 and step 0.5 gives 2.0.
		variableText.setText(String.format("%s=%s",
				GraphModes.variableNames[CalcState.pendingMode],
				tableStart + row * tableStep));
		this.detailLayout.addView(variableText, params);
		TextView valueText;
		if (CalcState.pendingMode != 3) {
			Iterator<Integer> functionIterator = this.visibleFunctionIndexes.iterator();
			while (true) {
				if (!functionIterator.hasNext()) {
					this.detailScroll.addView(this.detailLayout);
					this.detailScroll.setVisibility(View.VISIBLE);
					return;
				}
				// One line per function, in that function's colour, showing its value at this row
				// from valuesByFunction.
				int j = functionIterator.next();
				valueText = new TextView(this);
				valueText
						.setTextColor(SessionData.functions.get(j)
								.getColor());
				valueText
						.setTextSize(22.0F * LayoutMetrics.labelSpacing);
				valueText.setText(String.format(
						"%s%d(%s)=%s",
						GraphModes.modeKeys[CalcState.pendingMode],
						j + 1,
						GraphModes.variableNames[CalcState.pendingMode],
						valuesByFunction.get(j).get(row).toString()));
				this.detailLayout.addView(valueText, params);
			}
		}
		// Mode 3 shows two lines per function: the x part from valuesByFunction and the y part
		// from yValuesByFunction.
		Iterator<Integer> functionIterator = this.visibleFunctionIndexes.iterator();
		while (true) {
			if (!functionIterator.hasNext()) {
				this.detailScroll.addView(this.detailLayout);
				this.detailScroll.setVisibility(View.VISIBLE);
				return;
			}
			int i = functionIterator.next();
			for (int k = 0; k < 2; k++) {
				valueText = new TextView(this);
				valueText.setTextColor(SessionData.functions.get(i)
						.getColor());
				valueText
						.setTextSize(22.0F * LayoutMetrics.labelSpacing);
				if (k == 0)
					valueText
							.setText(String.format(
									"x%d(t)=%s",
									i + 1,
									valuesByFunction.get(i).get(row).toString()));
				else {
					valueText
							.setText(String.format(
									"y%d(t)=%s",
									i + 1,
									yValuesByFunction.get(i).get(row).toString()));
				}
				this.detailLayout.addView(valueText,
						params);
			}
		}
	}

	/**
	 * Returns to state 0. It fills the form with the current static start and step and moves focus
	 * to startEdit.
	 */
	public final void showOptions() {
		CalcState.selectedIndex = 0;
		this.rootLayout
				.setBackgroundResource(R.drawable.bg);
		this.startEdit.setText(String.valueOf(tableStart));
		this.stepEdit.setText(String.valueOf(tableStep));
		this.startEdit.requestFocus();
		this.inputLayout.setVisibility(View.VISIBLE);
		this.startEdit.setVisibility(View.VISIBLE);
		this.stepEdit.setVisibility(View.VISIBLE);
		this.showLayout.setVisibility(View.GONE);
		this.backButton.setVisibility(View.GONE);
		this.showButton.setVisibility(View.VISIBLE);
		this.titleText.setText("Table Options");
	}

	/**
	 * Back steps up one level. From the options form it opens ExitDialog, from the table it
	 * returns to options, and from a row's detail it returns to the table.
	 */
	@Override
	public void onBackPressed() {
		switch (CalcState.selectedIndex) {
		case 0:
			new ExitDialog(this).show();
			break;
		case 1:
			showOptions();
			break;
		case 2:
			showTableView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenHistory.setScreen(3);
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.table_view);
		this.rootLayout = ((RelativeLayout) findViewById(R.id.TableLayout));
		this.titleText = ((TextView) findViewById(R.id.TableTopTextView));
		this.showButton = ((Button) findViewById(R.id.TableShowButton));
		this.backButton = ((Button) findViewById(R.id.TableBackButton));
		this.inputLayout = ((RelativeLayout) findViewById(R.id.TableInputLayout));
		this.showLayout = ((RelativeLayout) findViewById(R.id.TableShowLayout));
		this.titleLayout = ((LinearLayout) findViewById(R.id.TableTitleLayout));
		this.detailScroll = ((ScrollView) findViewById(R.id.DetailScrollView));
		this.detailLayout = ((LinearLayout) findViewById(R.id.DetailLinearLayout));
		this.topBanner = ((TopBanner) findViewById(R.id.TableTopBanner));
		this.middleButtons = ((MiddleButtons) findViewById(R.id.TableMiddleButtons));
		this.startEdit = ((EditText) findViewById(R.id.StartEditText));
		this.stepEdit = ((EditText) findViewById(R.id.StepEditText));
		this.listView = ((ListView) findViewById(R.id.TableListView));
		this.bottomButtons = ((BottomButtons) findViewById(R.id.TableBottomButtons));
		this.topBanner.loadBanner();
		this.bottomButtons.setActivity(this);
		// These sizes are raw pixels scaled by LayoutMetrics.
		this.showButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				22.0F * LayoutMetrics.labelSpacing);
		this.backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				22.0F * LayoutMetrics.labelSpacing);
		this.titleText.setText("Table Options");
		this.titleText.setHeight((int) (70.0F * LayoutMetrics.scaleY));
		this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32.0F * LayoutMetrics.labelSpacing);
		this.showButton.setOnClickListener(new TableButtonClickListener(this));
		this.backButton.setOnClickListener(new TableBackClickListener(this));
		this.startEdit.addTextChangedListener(new TableStartWatcher(this));
		this.stepEdit.addTextChangedListener(new TableStepWatcher(this));
		this.listView.setOnItemClickListener(new TableItemClickListener(this));
		// xSolver is built once here with init, load, compile and evaluate, in that order.
		// computeTableValues relies on it existing.
		this.xSolver = new Evaluator();
		this.xSolver.init();
		this.xSolver.load();
		this.xSolver.compile();
		this.xSolver.evaluate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("Table Destory");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainApplication.unregisterMediaReceiver(this, mediaReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
        MainApplication.registerMediaReceiver(this, mediaReceiver);
		MainApplication application = (MainApplication) getApplication();
		if (MainApplication.isMediaShared()) {
			application.showMediaSharedDialog(this);
		}
		// Screen size is read again on every resume, because showTableView divides screenWidth
		// among its columns.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LayoutMetrics.screenWidth = metrics.widthPixels;
		LayoutMetrics.screenHeight = metrics.heightPixels;
		// Functions may have changed on another screen, so the index list is rebuilt before any
		// state is restored.
		collectVisibleFunctions();
		ScreenHistory.setScreen(3);
		middleButtons
				.setButtonImage(KeypadData.midIcons[CalcState.pendingMode]);
		// Restores the saved state: the table for 1, or the detail of CalcState.lastIndex for 2.
		// State 0 leaves the layout as it is.
		if (CalcState.selectedIndex == 1)
			showTableView();
		else if (CalcState.selectedIndex == 2)
			showDetailForRow(CalcState.lastIndex);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Window animations are turned off again on every start, as in onCreate.
		getWindow().setWindowAnimations(0);
	}
}
