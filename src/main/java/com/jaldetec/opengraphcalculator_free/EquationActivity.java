/*
 * Runs the equation screen as three views switched in place: the stored function list, a list for
 * picking a new function's type, and an editor with one or two input fields and an on-screen input
 * pad. The static state field records which view is showing, and showList, showNewEquation and
 * openEditor each set it while toggling visibility, title text and background. openEditor also
 * reads and writes the shared GraphModes and SessionData statics and sets the chosen type's
 * variable in the Evaluator built in onCreate. onPause copies the raw field text into static
 * strings, and onResume rebuilds the view named by state and, for the editor, puts that text back.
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
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calculator.expression.engine.Evaluator;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;
import com.jaldetec.opengraphcalculator_free.view.BottomButtons;
import com.jaldetec.opengraphcalculator_free.view.ExitDialog;
import com.jaldetec.opengraphcalculator_free.view.FunctionInputPad;
import com.jaldetec.opengraphcalculator_free.view.TopBanner;

/**
 * The current view lives in the static state field (0 list, 1 type selection, 2 editor), so it
 * outlasts any single instance of this activity and is read back by onResume and onBackPressed.
 */
public class EquationActivity extends Activity
{
    /** Flags **/
    /* 0: equation list, 1: equation type selection, 2: equation editor */
    private static int state = 0;
    
    /** Data variables **/
    Evaluator engine = null;
    
    /**
     * Static copies of both fields' text, written in onPause and restored in onResume only when
     * state is 2; they hold whatever the fields showed, prefix included.
     */
    private static String savedExpr1 = "";
    private static String savedExpr2 = "";
    
    /** views **/
    private RelativeLayout rootLayout = null;
    private TopBanner topBanner = null;
    private TextView titleView = null;
    private Button addButton = null;
    private Button backButton = null;
    
    ListView equationList = null;
    ListView typeList = null;
    private BottomButtons bottomButtons = null;
    
    private LinearLayout editLayout = null;
    EditText firstEdit = null;
    private View divider = null;
    EditText secondEdit = null;
    private ImageView whiteLine = null;
    FunctionInputPad inputPad = null;
    
    /** adapters **/
    EquationListAdapter equationAdapter = null;
    private EquationTypeAdapter typeAdapter = null;
    
    /**
     * The Function dialog of the last long press. The menu it replaces stays empty, so the list
     * takes the press's release for a click, which is dropped while the dialog shows.
     */
    AlertDialog functionDialog = null;
    
    /** receiver **/
    private final MediaSharedReceiver mediaReceiver = new MediaSharedReceiver();


    /**
     * Returns to the list view: hides the editor background and pad, puts back the image
     * background that openEditor replaces with a solid colour, and shows add instead of back.
     */
    public final void showList()
    {
    	/** hide editor background **/
    	whiteLine.setVisibility(View.GONE);
    	inputPad.setVisibility(View.GONE);
    	
    	
	    state = 0;
	    
	    rootLayout.setBackgroundResource(R.drawable.bg);
	    
	    titleView.setText("Equations");
	    addButton.setVisibility(View.VISIBLE);
	    backButton.setVisibility(View.GONE);
	    
	    typeList.setVisibility(View.GONE);
	    equationList.setVisibility(View.VISIBLE);
	    
	    
    }
    
    /**
     * Opens the editor for mode 0 to 3 (the prefix branches below cover y(x), x(y), r(θ) and
     * parametric). GraphModes.editing and, when editing, GraphModes.editedFunction must be set
     * before the call, since they decide the label number and whether stored text is loaded.
     */
    public final void openEditor(int mode)
    {
    	equationList.setVisibility(View.GONE);
    	typeList.setVisibility(View.GONE);
    	
    	whiteLine.setVisibility(View.VISIBLE);
    	
    	// Hides whichever header button is showing: back when coming from type selection, add when
    	// coming from the list.
    	if (backButton.getVisibility() == View.VISIBLE)
    		backButton.setVisibility(View.GONE);
    	else if (addButton.getVisibility() == View.VISIBLE)
    		addButton.setVisibility(View.GONE);
    	
    	titleView.setText("Equation Editor");
    	
        rootLayout.setBackgroundColor(getResources().getColor(R.color.text_color));
    	
        /** when starting a new function of a different type **/
        if (mode != GraphModes.selectedType)
        {
        	// -1 means no type has been chosen yet, so there is no earlier variable to drop;
        	// otherwise the previous type's variable is removed before the new one is set below.
        	if (GraphModes.selectedType != -1)
        		engine.removeVariable(GraphModes.variableNames[GraphModes.selectedType]);
        	
        	GraphModes.selectedType = mode;
        	inputPad.setVariableKey(GraphModes.selectedType);
        }
        
        // The label number is 1-based: editing index 0 shows 1, and a new function after two
        // stored ones gets 3, giving y3(x)= in mode 0.
        int count = 0;
        if (GraphModes.editing == true)
        	count = GraphModes.editedFunction + 1;
    	else
    		count = SessionData.functions.size() + 1;
        
        // Set to 0.0 on every call, including when mode already matches the selected type, so the
        // variable is in the engine whichever branch above ran.
        engine.setVariable(GraphModes.variableNames[mode], 0.0);
        
        /** initialize UI text **/
    	if (mode == 3) /** parametric **/
    	{
    		// Parametric needs both fields; secondPrefix carries the second label. With count 3
    		// the fields read x3(t)= and y3(t)=.
    		GraphModes.firstPrefix = String.format("x%d(t)=", count);
            GraphModes.secondPrefix = String.format("y%d(t)=", count);
            secondEdit.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		if (mode == 0)
    			GraphModes.firstPrefix = String.format("y%d(x)=", count);
    		else if (mode == 1)
    			GraphModes.firstPrefix = String.format("x%d(y)=", count);
    		else if (mode == 2)
    			GraphModes.firstPrefix = String.format("r%d(θ)=", count);
    		
    		// For other modes the second field and divider are hidden. secondPrefix is left
    		// unchanged.
    		secondEdit.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
    	}
            
        // A new function starts from the bare prefixes; an edited one takes its stored colour and
        // expression instead.
        if (GraphModes.editing == false)
        {
        	firstEdit.setText(GraphModes.firstPrefix);
        	secondEdit.setText(GraphModes.secondPrefix);
        }
        else
        {
        	GraphModes.selectedColor = SessionData.functions.get(GraphModes.editedFunction).getColor();
        	
        	if (mode != 3)
        		firstEdit.setText(SessionData.functions.get(GraphModes.editedFunction).getExpr());
        	else
        	{
        		// A stored parametric expression keeps its x part and y part on two lines
        		// separated by a newline; index 0 is the x line and index 1 the y line.
        		firstEdit.setText(SessionData.functions.get(GraphModes.editedFunction).getExpr().split("\n")[0]);
        		secondEdit.setText(SessionData.functions.get(GraphModes.editedFunction).getExpr().split("\n")[1]);
        	}
        }
        
        // Set before the pad is shown so onPause, onResume and onBackPressed treat the screen as
        // the editor.
        state = 2;

        /** make sure the cursor is forced inside the EditText **/
        inputPad.setEditText(firstEdit);
        inputPad.setMode(1);
        
        typeList.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        inputPad.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the type list, reached from the add button and from back in a new-function editor; add
     * is hidden and back shown.
     */
    public final void showNewEquation()
    {
    	whiteLine.setVisibility(View.GONE);
    	 inputPad.setVisibility(View.GONE);
    	
	    state = 1;
		
	    rootLayout.setBackgroundResource(R.drawable.bg);
	    
	    titleView.setText("New Equation");
	    addButton.setVisibility(View.GONE);
	    backButton.setVisibility(View.VISIBLE);
	    
	    equationList.setVisibility(View.GONE);
	    typeList.setVisibility(View.VISIBLE);
	    
	    
    }
    
    /** getters **/
    public final Evaluator getEngine() {
        return engine;
    }
    
    /**
     * One-button dialog built from the expression error strings; the OK handler receives this
     * activity.
     */
    public final void showError()
    {
    	new AlertDialog.Builder(this)
           .setTitle(R.string.expr_error_title)
           .setMessage(R.string.expr_err_content)
           .setPositiveButton(R.string.ok, new DismissDialogListener(this))
           .create()
           .show();
    }
    


    public final EquationListAdapter getEquationAdapter() {
        return equationAdapter;
    }



    public final LinearLayout getEditLayout() {
        return editLayout;
    }



    public final EditText getFirstEdit() {
        return firstEdit;
    }



    public final View getDivider() {
        return divider;
    }



    public final EditText getSecondEdit() {
        return secondEdit;
    }



    @Override
    public void onBackPressed()
    {
    	// super is not called, so back never finishes the activity directly: the list asks through
    	// ExitDialog, type selection returns to the list, and the editor returns to the list for
    	// an edit or to the type list for a new function.
    	if (state == 0)
            new ExitDialog(this).show();
    	
    	else if (state == 1)
    		showList();
    	
    	else if (state == 2)
    	{
    		if (GraphModes.editing == true)
        		showList();
        	else
        		showNewEquation();
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Screen 1 is recorded here and again in every onResume.
        ScreenHistory.setScreen(1);
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.equation_view);
        
        rootLayout = (RelativeLayout)findViewById(R.id.EquationLayout);
        topBanner = (TopBanner)findViewById(R.id.EquationTopBanner);
        titleView = (TextView)findViewById(R.id.EquationTopTextView);
        addButton = (Button)findViewById(R.id.EquationAddButton);
        backButton = (Button)findViewById(R.id.EquationBackButton);
        
        equationList = (ListView)findViewById(R.id.EquationListView);
        typeList = (ListView)findViewById(R.id.EquationTypeListView);
        bottomButtons = (BottomButtons)findViewById(R.id.EquationBottomButtons);
        
        equationAdapter = new EquationListAdapter(this);
        equationList.setAdapter(equationAdapter);
        
        typeAdapter = new EquationTypeAdapter(this);
        typeList.setAdapter(typeAdapter);
        
        editLayout = (LinearLayout)findViewById(R.id.FunctionEditLinearLayout);
        firstEdit = (EditText)findViewById(R.id.FunctionEditText1);
        
        // Pixel size is largeTextSize scaled by labelSpacing; both fields get the same size and
        // the font.ttf asset typeface.
        firstEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.largeTextSize * LayoutMetrics.labelSpacing);
        firstEdit.setTypeface( Typeface.createFromAsset( getAssets(), "font.ttf" ));
        
        divider = findViewById(R.id.HLine);
        
        secondEdit = (EditText)findViewById(R.id.FunctionEditText2);
        secondEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.largeTextSize * LayoutMetrics.labelSpacing);
        secondEdit.setTypeface( Typeface.createFromAsset( getAssets(), "font.ttf" ));
        
        whiteLine = (ImageView)findViewById(R.id.WhiteLine);
        
        inputPad = (FunctionInputPad)findViewById(R.id.FunctionInputPad);
        inputPad.setActivity (this);
        inputPad.setEquationActivity(this);
        // The pad starts bound to the first field; openEditor binds it again each time the editor
        // opens.
        inputPad.setEditText(firstEdit);
        inputPad.setMode(1);
        
        topBanner.loadBanner();
        bottomButtons.setActivity(this);
        
        // Sizes are raw pixels scaled by LayoutMetrics; e.g. a labelSpacing of 1.5 makes the add
        // text 25 × 1.5 = 37.5 px.
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.labelSpacing * 25);
        addButton.setMinimumWidth ((int) (LayoutMetrics.scaleX * 50));
        
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.labelSpacing * 18);
        titleView.setText("Equations");
        titleView.setHeight ((int) (LayoutMetrics.scaleY * 70));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.labelSpacing * 32);
        
        /** context menu **/
        registerForContextMenu(equationList);
        /** listener **/
        addButton.setOnClickListener(new EquationAddClickListener(this));
        backButton.setOnClickListener(new EquationSecondClickListener(this));
        
        // Short presses on a row go to EquationItemClickListener; long presses reach
        // onCreateContextMenu through the registration above.
        equationList.setOnItemClickListener(new EquationItemClickListener(this));
        typeList.setOnItemClickListener(new EquationSelectListener(this));
        
        firstEdit.setOnFocusChangeListener(new EquationFocusListener(this));
        firstEdit.setOnTouchListener(new EquationTouchListener(this));
        firstEdit.addTextChangedListener(new EquationTextWatcher(this));
        
        secondEdit.setOnFocusChangeListener(new EquationFocusListener2(this));
        secondEdit.setOnTouchListener(new EquationTouchListener2(this));
        secondEdit.addTextChangedListener(new EquationTextWatcher2(this));
        
        // The engine runs init, load, compile and evaluate in that order here, before openEditor
        // can call setVariable or removeVariable on it.
        engine = new Evaluator();
        engine.init();
        engine.load();
        engine.compile();
        engine.evaluate();
        
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {   
        super.onCreateContextMenu(menu, v, menuInfo);
        
        // menuInfo carries the pressed row's position in the adapter form ListView supplies; the
        // dialog's listener gets it so the chosen item acts on that row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        functionDialog = new AlertDialog.Builder(this)
           .setTitle(R.string.func_list_tips)
           .setItems(R.array.func_list_item, new EquationContextMenuListener(this, info))
           .create();
        functionDialog.show();
    }
    
    @Override
    protected void onDestroy()
    {
		super.onDestroy();
		
		System.out.println("Equation Destory" );
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	// Paired with the register call in onResume, so the receiver is active only while this
    	// screen is in front.
    	MainApplication.unregisterMediaReceiver(this, mediaReceiver);
    	
    	// Saved on every pause whatever the state, but read back only when the editor was showing.
    	savedExpr1 = firstEdit.getText().toString();
    	savedExpr2 = secondEdit.getText().toString();

    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        MainApplication.registerMediaReceiver(this, mediaReceiver);
        
        MainApplication app = (MainApplication) getApplication();
        if (MainApplication.isMediaShared()) {
        	app.showMediaSharedDialog(this);
        }
        
        // Screen size is read again on each resume and written into the shared LayoutMetrics.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        LayoutMetrics.screenWidth = dm.widthPixels;
        LayoutMetrics.screenHeight = dm.heightPixels;

        ScreenHistory.setScreen(1);
                
        // Only the sound setting is read here; it defaults to true when never stored.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Preferences.soundEffect = sp.getBoolean("SoundEffect", true);
        
        // Rebuilds the view recorded in the static state, which may have been set by an earlier
        // instance.
        switch (state)
        {
        case 0:
        	showList();
        	
        	break;
        
        case 1:
        	showNewEquation();
        	
        	break;
        
        case 2:
        	// Editing an existing function reopens with its stored type; a new one uses
        	// newFunctionType.
        	if (GraphModes.editing == true)
        		openEditor(SessionData.functions.get(GraphModes.editedFunction).getType());
        	else
        		openEditor(GraphModes.newFunctionType);
        	
        	// Restored after openEditor, so the saved text, unsaved edits included, replaces the
        	// prefix or stored expression it just wrote.
        	firstEdit.setText(savedExpr1);
        	secondEdit.setText(savedExpr2);
        	
        	// Each cursor goes to the end of its text; saved text y1(x)=x+2 has length 9, so the
        	// cursor sits after the 2.
        	firstEdit.setSelection(savedExpr1.length());
        	secondEdit.setSelection(savedExpr2.length());
        	
        	/* This code moves the input pad's cursor to the correct position. */
        	inputPad.setCursorPos(savedExpr1.length());
        	
        	break;
        }
        
    }
    
    @Override
	protected void onStart()
	{
		super.onStart();
		
		// Window animations are turned off on every start as well as in onCreate.
		getWindow().setWindowAnimations(0);
		
	}
    
}
