/*
 * Runs the calculator screen. onCreate finds the views, attaches the text, touch and history
 * listeners, and builds the Evaluator with ans set to SessionData.lastAnswer. Typing on the keypad
 * changes inputField. submitExpression appends the result to the shared SessionData list and to
 * the EXPR table at the same index, updates ans, and refreshes historyAdapter; clearHistory
 * empties both stores. onResume and onPause register and unregister the media receiver as a pair,
 * and onResume also records the screen size and reads the SoundEffect preference into shared
 * statics.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;

import calculator.expression.engine.Evaluator;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;
import com.jaldetec.opengraphcalculator_free.b.ExprEntry;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.c.ExpressionDatabase;
import com.jaldetec.opengraphcalculator_free.view.BottomButtons;
import com.jaldetec.opengraphcalculator_free.view.CalcInputPad;
import com.jaldetec.opengraphcalculator_free.view.ExitDialog;
import com.jaldetec.opengraphcalculator_free.view.TopBanner;

/**
 * Calculator screen and the launcher: an input field typed from the keypad, and the history of
 * computed expressions, oldest at the top.
 */
public class CalcActivity extends Activity
{
    /** Data variables **/
    Evaluator calculator = null;
    
    /** views **/
    EditText inputField = null;
    /**
     * Package-private so the keypad helpers and the tests can reach it; set in onCreate and not
     * usable before that.
     */
    CalcInputPad inputHelper = null;
    private ListView historyList = null;
    private CalcListAdapter historyAdapter = null;
    
    /** receiver **/
    private final MediaSharedReceiver mediaReceiver = new MediaSharedReceiver();
    
    /** Parses s, so the parser's error state follows the input. */
    public final void evaluate(String s)
    {
        calculator.parse(s);
    }
    
    public final Evaluator getCalculator()
    {
        return calculator;
    }
    
    /**
     * Reports an input that does not parse in a dialog that is closed with OK.
     */
    public final void handleMissingEntry()
    {
        // After OK closes the dialog, the typed input stays as it was, so the user can correct it;
        // the test leaves "1+" in the field.
        new AlertDialog.Builder(this)
           .setTitle(R.string.expr_error_title)
           .setMessage(R.string.expr_err_content)
           .setPositiveButton(R.string.ok, new CalcDialogClickListener(this))
           .create()
           .show();
    }
    
    /**
     * Appends s with its value to the history and to qcalc.db at the same index; the value becomes
     * ans. The text watcher has parsed s already. An empty input adds nothing.
     */
    public final void submitExpression(String s)
    {
        // Uses equals, so s must not be null. A second '=' right after a submit sends the cleared
        // "" and is dropped here, so no blank row is added.
        if (s.equals(""))
            return;
        // The value is read from the evaluator's last parse, not worked out from s at this point.
        ExprEntry entry = new ExprEntry(s, calculator.getValue());
        // The index is read before add, so it equals the new entry's position in the list. With
        // the four seeded rows it is 4, which matches both history row 4 and EXPR idx 4.
        int index = SessionData.expressions.size();
        SessionData.expressions.add(entry);
        new ExpressionDatabase(this, "qcalc.db").insertExpression(index, entry);
        
        // ans is set from the stored entry, so the next input can use it. After 1.2+3 gives 4.2,
        // "ans*2+pi*e" gives 8.4 + π·e.
        SessionData.lastAnswer = entry.getAns();
        calculator.setVariable("ans", SessionData.lastAnswer);
        // The list was changed directly, so the adapter must be told before the ListView shows the
        // new row.
        historyAdapter.notifyDataSetChanged();
        inputHelper.clearInput();
    }
    
    /** Empties the history and its table; loading then seeds the four blank rows again. */
    public final void clearHistory()
    {
        SessionData.expressions.clear();
        ExpressionDatabase database = new ExpressionDatabase(this, "qcalc.db");
        // A null where-clause deletes every EXPR row. Clearing only the in-memory list would let
        // the rows return on the next load.
        database.getWritableDatabase().delete("EXPR", null, null);
        // Reloads from the emptied table instead of leaving the list empty. lastAnswer and the
        // evaluator's ans are not touched by a clear.
        database.loadExpressions();
        historyAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onBackPressed()
    {
        // Back asks for confirmation through ExitDialog instead of closing the screen at once.
        new ExitDialog(this).show();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Marks screen 0 as current; onResume sets it again, so coming back to this screen
        // restores it.
        ScreenHistory.setScreen(0);
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.calc_view);
        
        TopBanner topBanner = (TopBanner)findViewById(R.id.CalcTopBanner);
        inputField = (EditText)findViewById(R.id.CalcInputField);
        historyList = (ListView)findViewById(R.id.CalcListView);
        inputHelper = (CalcInputPad)findViewById(R.id.CalcInputPad);
        BottomButtons bottomButtons = (BottomButtons)findViewById(R.id.CalcBottomButtons);
        
        // Both values are used as raw pixels because of COMPLEX_UNIT_PX.
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.largeTextSize * LayoutMetrics.labelSpacing);
        inputField.setTypeface( Typeface.createFromAsset( getAssets(), "font.ttf" ));
        
        // The adapter is kept so that submitExpression and clearHistory can notify it after they
        // change SessionData.expressions.
        historyAdapter = new CalcListAdapter(this);
        historyList.setAdapter(historyAdapter);
        
        // The pad needs both the activity, to submit or report errors, and the field it types
        // into.
        inputHelper.setActivity(this);
        inputHelper.setEditText(inputField);
        
        topBanner.loadBanner();
        bottomButtons.setActivity(this);
        
        /** listener **/
        inputField.addTextChangedListener(new CalcTextWatcher(this));
        // Lets a touch place the pad's cursor; the tests show that no soft keyboard appears.
        inputField.setOnTouchListener(new CalcTouchListener(this));
        historyList.setOnItemClickListener(new CalcHistoryClickListener(this));
        
        // The parser knows ans from the start.
        calculator = new Evaluator();
        // The evaluator is set up step by step in this order: init, load, compile, evaluate. ans
        // is set only afterwards, from the session's last answer.
        calculator.init();
        calculator.load();
        calculator.compile();
        calculator.evaluate();
        calculator.setVariable("ans", SessionData.lastAnswer);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
        // Paired with the registration in onResume, so only the screen in front gets the
        // broadcast.
        MainApplication.unregisterMediaReceiver(this, mediaReceiver);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        MainApplication.registerMediaReceiver(this, mediaReceiver);
        
        MainApplication app = (MainApplication) getApplication();
        // Checks the state on resume as well, because a broadcast sent while the screen was paused
        // was not received.
        if (MainApplication.isMediaShared()) {
            app.showMediaSharedDialog(this);
        }
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Stored in pixels in shared statics that other code reads, e.g. the tests locate
        // bottom-bar fifths from screenWidth.
        LayoutMetrics.screenWidth = dm.widthPixels;
        LayoutMetrics.screenHeight = dm.heightPixels;
        
        ScreenHistory.setScreen(0);
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every resume with true as the default, so a change made in settings applies when
        // the user returns.
        Preferences.soundEffect = sp.getBoolean("SoundEffect", true);
    }
}
