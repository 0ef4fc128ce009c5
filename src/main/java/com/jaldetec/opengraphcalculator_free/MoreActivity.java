/*
 * Runs one screen that swaps four views in place: the options list (page 0), the about panel (1),
 * the help topic list (2) and a bundled help page in a WebView (3). The static currentPage records
 * which view is showing. onBackPressed uses it to step back one level, and onResume uses it to
 * redraw the same view, so the page survives the activity being recreated. onCreate finds each
 * option's position by matching its label against string resources. The media receiver is
 * registered in onResume and unregistered in onPause, and a shared-storage state brings up the
 * application's media dialog.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.ScreenHistory;
import com.jaldetec.opengraphcalculator_free.view.BottomButtons;
import com.jaldetec.opengraphcalculator_free.view.ExitDialog;
import com.jaldetec.opengraphcalculator_free.view.ImageListAdapter;
import com.jaldetec.opengraphcalculator_free.view.TopBanner;

public class MoreActivity extends Activity {
	private SharedPreferences preferences = null;
    private RelativeLayout rootLayout = null;
    private TopBanner topBanner = null;
    private TextView titleView = null;
    private Button backButton = null;
    private BottomButtons bottomButtons = null;
    private ListView menuList = null;
    private WebView webView = null;
    private ImageListAdapter optionsAdapter = null;
    private ImageListAdapter helpTopicsAdapter = null;
    /**
     * Each index stays -1 when no label in more_options matches its resource string.
     */
    int settingsIndex = -1;
    int shareIndex = -1;
    int moreAppsIndex = -1;
    int helpIndex = -1;
    int aboutIndex = -1;
    
    // Resources needed for more list view
    private String[] options = null;
    private int[] optionIcons = null;    
    
    private int[] moreIcons = {
    		R.drawable.more_setting,
    		R.drawable.more_share,
    		R.drawable.more_apps,
    		R.drawable.more_help,
    		R.drawable.more_about
    };
    
    private int[] helpIcons = { 
    		R.drawable.help_calc, 
    		R.drawable.help_equation, 
    		R.drawable.help_graph, 
    		R.drawable.help_table,
        	R.drawable.help_setting,
            };
 
    /**
     * showHelpTopic indexes this array directly, so an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] helpUrls = { 
    		"file:///android_asset/calculatorTab.html", 
    		"file:///android_asset/equationsTab.html", 
    		"file:///android_asset/graphTab.html", 
    		"file:///android_asset/tableTab.html", 
    		"file:///android_asset/settingsTab.html", 
    		};
    
    private final MediaSharedReceiver mediaReceiver = new MediaSharedReceiver();
    
    /**
     * Finds about_layout each time it is called, so the layout must contain that id in both the
     * visible and the hidden case.
     */
    private void setAboutVisible(final boolean visible) {
        ViewGroup layout = (ViewGroup) this.findViewById(R.id.about_layout);
        if (visible) {
        	layout.setVisibility(View.VISIBLE);
        	String prefix = getString(R.string.free_prefix);
        	String company = getString(R.string.jaldetec);
        	String desc = getString(R.string.copyright, prefix, MainApplication.getVersionName(this), company);
        	TextView descText = (TextView)layout.findViewById(R.id.about_text);
        	if (descText != null) {
        		descText.setText(desc);
        	}
        	TextView goinTouch = (TextView)layout.findViewById(R.id.about_linked_text);
        	if (goinTouch != null) {
        		String email = getString(R.string.feedback_email);
        		goinTouch.setText(getString(R.string.feedback_hint, email), BufferType.SPANNABLE);

        		//Set link style
            	int len = goinTouch.getText().length(); 
            	// The span covers the email at the end of the hint. For example, a 40-character
            	// hint that ends in a 15-character address gets a span from 25 to 40. This works
            	// only while feedback_hint places the address last.
            	int linkStart = len - email.length();
            	Spannable spn = (Spannable) goinTouch.getText();  // get the text as Spannable. 
            	// set link style.
            	spn.setSpan(new MoreLinkSpan(this), linkStart, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
            	// route the movement method which will do the link clicking.
            	goinTouch.setMovementMethod(LinkMovementMethod.getInstance());
            	goinTouch.setVisibility(View.VISIBLE);
        	}
        }
        else {
        	layout.setVisibility(View.GONE);
        }
    }
    
    // Opens a chooser to share the app's store link as plain text
    static void shareApp(MoreActivity activity) {
    	MainApplication application = (MainApplication) activity.getApplication();
    	String appName = application.getString(R.string.app_name);
    	// Passing -1 matches no app id in getAppUrl, so the shared link is the web form for this
    	// app's own package.
    	String message = application.getString(R.string.share_msg, appName, application.getAppUrl(false, -1));
    	String subject = application.getString(R.string.share_subject, appName);
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    	intent.putExtra(Intent.EXTRA_TEXT, message);
    	intent.setType("text/plain");
    	activity.startActivity(Intent.createChooser(intent, application.getString(R.string.share_client_chooser_title)));
    }
    
    // Opens the market client, falling back to the market web page
    static void openMoreApps(MoreActivity activity) {
    	MainApplication application = (MainApplication) activity.getApplication();
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	try {
    		intent.setData(Uri.parse(application.getString(R.string.android_market_client_url)));
    		activity.startActivity(intent);
    	}
    	catch (ActivityNotFoundException e) {
    		// Reached when no activity handles the client URL. The same intent is reused with the
    		// web URL.
    		intent.setData(Uri.parse(application.getString(R.string.android_market_web_server_url)));
    		activity.startActivity(intent);
    	}
    }
    
    // Opens an e-mail chooser with device details prefilled as feedback
    static void sendFeedback(MoreActivity activity) {
    	String content = activity.getString(R.string.feedback_default_content, Build.MANUFACTURER, Build.PRODUCT,
    			Build.MODEL, Build.VERSION.RELEASE);
    	String[] recipients = { activity.getString(R.string.feedback_email) };
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.putExtra(Intent.EXTRA_EMAIL, recipients);
    	intent.putExtra(Intent.EXTRA_SUBJECT,
    			activity.getString(R.string.app_name) + " " + MainApplication.getVersionName(activity));
    	intent.putExtra(Intent.EXTRA_TEXT, content);
    	intent.setType("message/partial");
    	// An ActivityNotFoundException is printed and swallowed, so the screen stays as it is.
    	try {
    		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.email_chooser_title)));
    	}
    	catch (ActivityNotFoundException e) {
    		e.printStackTrace();
    	}
    }
    
    public final void openSettings() {
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		startActivityForResult(intent, 0);        
	}
    
    /**
     * Page 3: a white background, with the web view replacing the list. The parameter shadows the
     * helpIndex field, so the argument alone selects the URL.
     */
    public final void showHelpTopic(int helpIndex) {
    	rootLayout.setBackgroundColor(Color.WHITE);
    	menuList.setVisibility(View.GONE);
    	webView.setVisibility(View.VISIBLE);
    	webView.loadUrl(helpUrls[helpIndex]);
        currentPage = 3;
        titleView.setText("Help");
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("Help Topics");
    }
    
    /**
     * Page 2: reuses the same ListView by swapping in the help-topic adapter, and Back shows the
     * "More" label to return to page 0.
     */
    public final void showHelpTopics() {
    	rootLayout.setBackgroundResource(R.drawable.bg);
    	menuList.setAdapter(helpTopicsAdapter);
    	menuList.setVisibility(View.VISIBLE);
    	backButton.setVisibility(View.VISIBLE);
    	webView.setVisibility(View.GONE);
    	backButton.setText("More");
    	titleView.setText("Help Topics");
    	
    	currentPage = 2;
    }
    
    /**
     * Page 1: the web view is left untouched here, because the list page it comes from has already
     * hidden it.
     */
    public final void showAbout() {
    	rootLayout.setBackgroundColor(Color.WHITE);
    	menuList.setVisibility(View.GONE);
    	backButton.setVisibility(View.VISIBLE);
    	backButton.setText("More");
    	titleView.setText("About");
        setAboutVisible(true);
        currentPage = 1;
    }
    
    /**
     * Page 0: the only place the about panel is hidden, which is why Back from page 1 goes through
     * here.
     */
    public final void showMoreList() {
    	rootLayout.setBackgroundResource(R.drawable.bg);
    	menuList.setAdapter(optionsAdapter);
    	menuList.setVisibility(View.VISIBLE);
    	webView.setVisibility(View.GONE);
    	backButton.setVisibility(View.GONE);
    	titleView.setText("More");
    	setAboutVisible(false);
    	currentPage = 0;
    }
    
    /**
     * Static, so the values outlive a single instance and onResume can restore the page after
     * recreation. Every instance shares them.
     */
    static int helpTopicIndex = -1;
    static int currentPage = 0;
    
    @Override
    public void onBackPressed() {
    	// On page 0 Back opens the exit dialog rather than finishing. Pages 1 and 2 both return to
    	// the list, and page 3 returns to the topic list.
    	switch (currentPage) {
    	case 0:
			new ExitDialog(this).show();
    		break;
    	case 1:
    		showMoreList();
    		break;
    	case 2:
    		showMoreList();
    		break;
    	case 3:
    		showHelpTopics();
    		break;
		default:
			break;
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ScreenHistory.setScreen(4);
        MoreActivity.this.getWindow().setWindowAnimations(0);
        setContentView(R.layout.more_view);
        rootLayout = (RelativeLayout)findViewById(R.id.MoreLayout);
        
        topBanner = (TopBanner)findViewById(R.id.MoreTopBanner);
        topBanner.loadBanner();
        titleView = (TextView)findViewById(R.id.MoreTopTextView);
        backButton = (Button)findViewById(R.id.MoreBackButton);        
        menuList = (ListView)findViewById(R.id.MoreListView);
        webView = (WebView)findViewById(R.id.MoreWebView);
        
        bottomButtons = (BottomButtons)findViewById(R.id.MoreBottomButtons);
        bottomButtons.setActivity(this);
        
        // Sizes are pixels scaled from the design. With labelSpacing 1.5 the button text is 33 px
        // and the title 48 px. With scaleY 1.6 the title is 112 px tall.
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0f*LayoutMetrics.labelSpacing);
        titleView.setText("More");
        titleView.setHeight((int)(70.0f*LayoutMetrics.scaleY));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32.0f*LayoutMetrics.labelSpacing);

        options = getResources().getStringArray(R.array.more_options);
        optionIcons = moreIcons;
        // Matching by label, not by position, lets the option array change order. A label that
        // matches nothing leaves its index at -1.
        for (int i=0; i<options.length; i++) {
        	String option = options[i];
        	if (option.equals(getString(R.string.settings))) {
        		settingsIndex = i;
        	}
        	else if (option.equals(getString(R.string.share))) {
        		shareIndex = i;
        	}
        	else if (option.equals(getString(R.string.more_apps))) {
        		moreAppsIndex = i;
        	}
        	else if (option.equals(getString(R.string.help))) {
        		helpIndex = i;
        	}
        	else if (option.equals(getString(R.string.about))) {
        		aboutIndex = i;
        	}
        }
        
        optionsAdapter = new ImageListAdapter(this, optionIcons, options);
        String[] helpTopics = getResources().getStringArray(R.array.help_topics);
        helpTopicsAdapter = new ImageListAdapter(this, helpIcons, helpTopics);
        
        // Starts on the options list. onResume then redraws whichever page currentPage names.
        menuList.setAdapter(optionsAdapter);
        menuList.setOnItemClickListener(new MoreItemClickListener(this));
       backButton.setOnClickListener(new MoreClickListener(this));
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.out.println("More Destory");
    }
    
    
    @Override
	protected void onPause() {
		super.onPause();
		// Undoes the registration made in onResume, so each pause and resume cycle registers the
		// receiver once.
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
		
		// Screen size is refreshed on every resume, for example after rotation, but the scale
		// factors keep the values set in MainApplication.onCreate.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LayoutMetrics.screenWidth = metrics.widthPixels;
		LayoutMetrics.screenHeight = metrics.heightPixels;
		ScreenHistory.setScreen(4);
		
		// Page 1, or any unknown value, falls through to showAbout.
		if (currentPage == 0) {
			showMoreList();
		}
		else if (currentPage == 2) {
			showHelpTopics();
		}
		else if (currentPage == 3) {
			showHelpTopic(helpTopicIndex);
		}
		else {
			showAbout();
		}
	}
    
    @Override
    protected void onStart() {
        super.onStart();
        MoreActivity.this.getWindow().setWindowAnimations(0);
    }

}
