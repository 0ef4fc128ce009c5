/*
 * Shows the graph screen: a GraphPad for the visible functions, a trace button, a control button
 * and bottom buttons. onResume copies display settings from the default preferences and the x, θ
 * and t ranges from the Calc preferences into the static Preferences and GraphSettings fields,
 * then recenters on first load or after the x range changes. previousTrace and nextTrace step
 * GraphSettings.cursor through the pad's visible function indices with wraparound, and back resets
 * a nonzero trace mode before offering to exit. Orientation changes swap the stored screen size
 * and adjust the tick target and bottom button visibility.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jaldetec.opengraphcalculator_free.a.GraphSettings;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.Preferences;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;
import com.jaldetec.opengraphcalculator_free.a.Toasts;
import com.jaldetec.opengraphcalculator_free.view.BottomButtons;
import com.jaldetec.opengraphcalculator_free.view.ExitDialog;
import com.jaldetec.opengraphcalculator_free.view.GraphPad;

/**
 * initialLoad is static, so the first-load centering happens once per process rather than once per
 * instance.
 */
public class GraphActivity extends Activity
{
	/** flags **/
	private static boolean initialLoad = true;

	/** datas **/
    private SharedPreferences prefs = null;
    
	/** views **/
	GraphPad graphPad = null;
	private BottomButtons bottomButtons = null;
	
	/**
	 * Position within graphPad.getVisibleIndices(), not a function index; GraphSettings.cursor
	 * gets the index stored at this position.
	 */
	private int traceIndex = 0;
	private ImageButton traceMenuButton = null;
	ImageView ctrlButton = null;
	
	/** state variables **/
	boolean traceDialogShown = false;
	
	/** receivers **/
	private final MediaSharedReceiver mediaReceiver = new MediaSharedReceiver();
	
	/**
	 * The checked item is traceMode, so it must index into R.array.trace_mode.
	 */
	public final void showTraceDialog()
	{
		// Opens with the current traceMode checked; the pick, Cancel and a cancel gesture each go
		// to their own listener.
		AlertDialog dlg = new AlertDialog.Builder(this)
           .setTitle(R.string.trace_title)
           .setSingleChoiceItems(R.array.trace_mode,
        		   GraphSettings.traceMode,
        		   new GraphModeDialogListener(this))
           .setNegativeButton(R.string.cancel, new GraphDialogDismissListener(this))
           .setOnCancelListener(new GraphDialogCancelListener(this))
           .create();
		dlg.show();
	}
	
	public final void previousTrace()
	{
		// Nothing happens when no function is visible, which also keeps the modulo below off zero.
		if (graphPad.getVisibleIndices().size() > 0)
		{
			// Adding the size keeps the left operand non-negative, as Java's % takes the
			// dividend's sign; with 3 visible and traceIndex 0, (0 - 1 + 3) % 3 = 2 wraps to the
			// last.
			traceIndex = (traceIndex-1 + graphPad.getVisibleIndices().size()) % graphPad.getVisibleIndices().size();
			GraphSettings.cursor = graphPad.getVisibleIndices().get(traceIndex);
			graphPad.postInvalidate();
		}
	}
	
	public final void nextTrace()
	{
		if (graphPad.getVisibleIndices().size() > 0)
		{
			// Wraps forward: with 3 visible and traceIndex 2, (2 + 1 + 3) % 3 = 0.
			traceIndex = (traceIndex+1 + graphPad.getVisibleIndices().size()) % graphPad.getVisibleIndices().size();
			GraphSettings.cursor = graphPad.getVisibleIndices().get(traceIndex);
			graphPad.postInvalidate();
		}
	}
	
	@Override
    public void onBackPressed()
	{
    	if (GraphSettings.traceMode != 0) { //when it's not default
    		GraphSettings.traceMode = 0; //set it to default
    		ctrlButton.setBackgroundResource(R.drawable.small_big);
    		// Same rule onResume applies in mode 0: the control button shows only when ZoomShow is
    		// on.
    		if (Preferences.zoomShow == false)
        		ctrlButton.setVisibility(View.GONE);
        	else
        		ctrlButton.setVisibility(View.VISIBLE);
    		graphPad.postInvalidate();
    	}
    	else		//back to default
            new ExitDialog(this).show();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Landscape hides the bottom buttons and sets xTickTarget to 27 instead of the portrait
		// 15.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
    		bottomButtons.setVisibility(View.GONE);
    		graphPad.xTickTarget = 27;
    	}
    	else
    	{
    		bottomButtons.setVisibility(View.VISIBLE);
    		graphPad.xTickTarget = 15;
    	}
		
		// Width and height are swapped rather than read again, so 480×800 becomes 800×480.
		int number = LayoutMetrics.screenWidth;
        LayoutMetrics.screenWidth = LayoutMetrics.screenHeight;
        LayoutMetrics.screenHeight = number;

        // The pad is measured and rescaled for the new orientation before the redraw is queued.
        graphPad.measureForOrientation (newConfig.orientation);
        GraphPad.rescaleForOrientation (newConfig.orientation);
        graphPad.postInvalidate ();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ScreenHistory.setScreen(2);
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.graph_view);
		
		graphPad = (GraphPad)findViewById(R.id.GraphPad);
		
		bottomButtons = (BottomButtons)findViewById(R.id.GraphBottomButtons);
		bottomButtons.setActivity(this);
		
		traceMenuButton = (ImageButton)findViewById(R.id.TraceMenuButton);
		ctrlButton = (ImageView)findViewById(R.id.GraphCtrlBtn);
		
		// Trace button clicks and control button touches go to listeners that take this activity.
		traceMenuButton.setOnClickListener(new GraphClickListener(this));
		ctrlButton.setOnTouchListener(new GraphTouchListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
    protected void onPause()
	{
    	super.onPause();
    	
    	// Paired with the register call in onResume.
    	MainApplication.unregisterMediaReceiver(this, mediaReceiver);
    	// onResume registers it again; left on, a shake on another screen resets the saved range.
    	graphPad.unregisterSensor();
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
        
        ScreenHistory.setScreen(2);
        
        /** Open the shared preference so we can get the range. **/
        if (Preferences.prefs == null) {
	        // The Calc preferences holding the ranges are opened once and kept in a static field.
	        Preferences.prefs = this.getSharedPreferences ("Calc", Context.MODE_PRIVATE);
        }
        
        // Settings never stored fall back to the given defaults; BackgroundColor is stored as a
        // string and parsed to an int.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        Preferences.soundEffect = prefs.getBoolean ("SoundEffect", true);
        Preferences.backgroundColor = Integer.parseInt(prefs.getString ("BackgroundColor", "0"));
        Preferences.shakeReset = prefs.getBoolean ("ShakeReset", true);
        Preferences.zoomShow = prefs.getBoolean ("ZoomShow", false);
        
        // Both are assigned in the try and the catch paths, so the log line below can read them.
        double start, end;
        
        // X range. Only a value that differs from the last one read updates the x range, span
        // and rangeChanged, which forces recentering below.
        try {
        	String s = Preferences.prefs.getString("XMin", "-10");
	        start = Double.parseDouble(s);
		        
	        /** If the values were updated... **/
	        if (start != Preferences.xMin)
	        {
	        	// XMin -5 after -10, with xMax 10, gives xStart -5, xEnd 10 and xSpan 15.
	        	GraphSettings.xStart = start;
	        	Preferences.xMin = start;
	        	GraphSettings.xEnd = Preferences.xMax;
	            GraphSettings.xSpan = Preferences.xMax - Preferences.xMin;
	        	GraphSettings.rangeChanged = true;
	        }
        }
        /** Could be a non-number string in it. Fall back to the default. **/
        catch (Exception e) {
        	// A failed read resets xMin to -10 and marks the range changed each time, so a bad
        	// stored value forces recentering on every resume.
        	start = -10;
        	GraphSettings.xStart = start;
        	Preferences.xMin = -10;
        	GraphSettings.xEnd = Preferences.xMax;
        	GraphSettings.xSpan = Preferences.xMax - Preferences.xMin;
        	GraphSettings.rangeChanged = true;
        }
        
        try {
            String e = Preferences.prefs.getString("XMax", "10");
	        end = Double.parseDouble(e);
	        
	        if (end != Preferences.xMax)
	        {
	        	// xStart is set from the kept minimum too, so both ends match the preferences
	        	// after a change to XMax alone.
	        	GraphSettings.xStart = Preferences.xMin;
	        	GraphSettings.xEnd = end;
	        	Preferences.xMax = end;
	        	GraphSettings.xSpan = Preferences.xMax - Preferences.xMin;
	        	GraphSettings.rangeChanged = true;
	        }
        }
        /** Could be a non-number string in it. Fall back to the default. **/
        catch (Exception e) {
        	GraphSettings.xStart = Preferences.xMin;
        	end = 10;
        	GraphSettings.xEnd = end;
        	Preferences.xMax = 10;
        	GraphSettings.xSpan = Preferences.xMax - Preferences.xMin;
        	GraphSettings.rangeChanged = true;
        }
        
        System.out.println("start=" + start + ",end=" + end);
        
        //Get the theta range
        try {
        	// The θ and t ranges are copied on every resume with no change check and never set
        	// rangeChanged.
        	String s = Preferences.prefs.getString("ThetaMin", "-3.141592654");
        	Preferences.thetaMin = Double.parseDouble(s);
        }
        /** Not a number. Fall back to the default. **/
        catch (Exception e) {
        	Preferences.thetaMin = -Math.PI;
        }
        
        try {
        	String s = Preferences.prefs.getString("ThetaMax", "3.141592654");
        	Preferences.thetaMax = Double.parseDouble(s);
        }
        /** Not a number. Fall back to the default. **/
        catch (Exception e) {
        	Preferences.thetaMax = Math.PI;
        }
        
        //Get the t range
        try {
        	String s = Preferences.prefs.getString("TMin", "-10");
        	Preferences.tMin = Double.parseDouble(s);
        }
        /** Not a number. Fall back to the default. **/
        catch (Exception e) {
        	Preferences.tMin = -10 ;
        }
        
        try {
        	String s = Preferences.prefs.getString("TMax", "10");
        	Preferences.tMax = Double.parseDouble(s);
        }
        /** Not a number. Fall back to the default. **/
        catch (Exception e) {
        	Preferences.tMax = 10 ;
        }
        
        /** update layout metrics **/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        LayoutMetrics.screenWidth = dm.widthPixels;
        LayoutMetrics.screenHeight = dm.heightPixels;
        
        /***************************************************
         * if there is no function entered
         * alert the user
         ***************************************************/
        graphPad.rebuildVisibleList();
        // free stays true when nothing is visible, which skips the alert dialog at the end.
        boolean free = false;
        if (graphPad.getVisibleIndices().size() == 0)
        {
        	Toasts.showNoActiveFunctions(this);
        	free = true;
        }
        
        /** handle orientations **/
        if (LayoutMetrics.screenWidth > LayoutMetrics.screenHeight)
        {
        	// Wider than tall counts as landscape, as in onConfigurationChanged.
        	bottomButtons.setVisibility(View.GONE);
        }
        
        /**
         * shake to reset
         * needs the sensor
         **/
        if (Preferences.shakeReset == true)
        	graphPad.registerSensor ();
        else
        	graphPad.unregisterSensor ();
	     
        // Mode 0 gets the small_big icon and any other trace mode the left_right one, matching
        // onBackPressed's reset.
        if (GraphSettings.traceMode == 0)
        	ctrlButton.setBackgroundResource (R.drawable.small_big);
        else
        	ctrlButton.setBackgroundResource (R.drawable.left_right);
        
        // With zoom show off, the control button shows only outside mode 0.
        if (Preferences.zoomShow == false) {
        	if (GraphSettings.traceMode != 0)
        		ctrlButton.setVisibility(View.VISIBLE);
        	else
        		ctrlButton.setVisibility(View.GONE);
        }
        else
        	ctrlButton.setVisibility (View.VISIBLE);
        
        /**
         * first load
         * need to center view
         **/
    	if (initialLoad == true) {
    		// Cleared first so later resumes recenter only on a range change.
    		initialLoad = false;
    		GraphPad.centerView();
    	}
    	else if (GraphSettings.rangeChanged == true) {
    		GraphPad.centerView();
    	}

        if (GraphSettings.rangeChanged == true) {
        	// Cleared after use so the next resume recenters only if the x range changes again.
        	GraphSettings.rangeChanged = false;
        }

    	graphPad.postInvalidate ();
	     
         /**
         * There is no graph drawn
         * Skip the dialog
         **/
        if (free == true)
        	return;
        
        MainApplication freeApp = (MainApplication)getApplication();
        // Reached only when at least one function is visible.
        freeApp.showFreeAlertDialog(this);
        
        
    }
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Window animations are turned off on every start as well as in onCreate.
		getWindow().setWindowAnimations(0);
		
	}
	
}
