/*
 * Exercises the More screen, opened from slot 4 of the bottom bar before each test, through its
 * list rows, the settings screen, store and email links, help pages, bottom-bar switching and the
 * exit dialog. clickOption clicks a row by the position the activity exposes and returns the next
 * intent the screen started. Link tests turn on activity checking in Robolectric and register a
 * handler only for chosen URIs, so the asserts show which link the app falls back to when the
 * other one finds no handler.
 */
package com.jaldetec.opengraphcalculator_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.preference.Preference;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.a.GraphSettings;
import com.jaldetec.opengraphcalculator_free.a.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.jaldetec.opengraphcalculator_free.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-29: the more screen, settings, store links, navigation and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MoreActivityTest {
	/**
	 * The app id that the shared store link must name.
	 */
	static final String PACKAGE = "com.jaldetec.opengraphcalculator_free";

	MoreActivity activity;
	ListView list;

	@Before
	public void open() throws Exception {
		newProcess();
		activity = openFromBottomBar(MoreActivity.class, 4);
		list = (ListView) activity.findViewById(R.id.MoreListView);
	}

	/**
	 * idle() runs work posted by the click before the started intent is read;
	 * getNextStartedActivity consumes it and gives null when nothing was started.
	 */
	private Intent clickOption(int position) {
		shadowOf(list).performItemClick(position);
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Lets some app handle viewing this link; no other link finds a handler. */
	private static void handle(String link) {
		// With checking on, starting an intent that no activity resolves fails in Robolectric, as
		// it would on a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "handler";
		info.activityInfo.name = "handler.Main";
		// Resolves only an ACTION_VIEW intent with exactly this URI; handlers registered earlier
		// in the same test stay in place.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
	}

	@Test
	public void aSettingThatIsNotANumberShowsItsErrorAndTheGraphUsesTheOthers() throws Exception {
		Intent intent = clickOption(activity.settingsIndex);
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		for (String key : new String[] { "SoundEffect", "BackgroundColor", "ShakeReset", "ZoomShow", "TMin", "TMax", "ThetaMin", "ThetaMax" }) {
			assertNotNull(key, settings.findPreference(key));
		}
		// -3 is accepted; abc must then show the XMin error dialog and leave the stored value
		// alone.
		enter(settings, "XMin", "-3");
		enter(settings, "XMin", "abc");
		assertEquals(settings.getString(R.string.x_min_err),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		enter(settings, "XMax", "5");
		// The accepted value is stored as "-3.0", the number written back as a double, not as
		// typed.
		assertEquals("-3.0", settings.getSharedPreferences("Calc", Context.MODE_PRIVATE).getString("XMin", null));

		// A new graph screen reads the stored range, so XMin comes from the valid entry and XMax
		// from the later one.
		Robolectric.buildActivity(GraphActivity.class).setup();
		assertEquals(-3, GraphSettings.xStart, 0);
		assertEquals(5, GraphSettings.xEnd, 0);
	}

	@Test
	public void settingsOrTheGraphOpenedFirstKeepTheRangesPrivateOnANewerPlatform() {
		// From API 24 a world-writable preference file throws.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		// The test passes when neither screen throws while opening. Preferences.prefs is cleared
		// between them so the graph opens without the object left by the settings screen, which
		// covers the graph being opened first.
		Robolectric.buildActivity(SettingActivity.class).setup();
		Preferences.prefs = null;
		Robolectric.buildActivity(GraphActivity.class).setup();
	}

	/** What the preference does with a value typed into its dialog. */
	private static void enter(SettingActivity settings, String key, String value) {
		Preference preference = settings.findPreference(key);
		// Calls the change listener directly rather than typing into the dialog; the listener's
		// return value is ignored, and idle() lets any dialog it posts appear.
		preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
		idle();
	}

	@Test
	public void shareOffersTheStoreLinkAsPlainText() {
		Intent chooser = clickOption(activity.shareIndex);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// The send intent sits inside the chooser as EXTRA_INTENT, and its text must hold the
		// store web link with the app id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PACKAGE));
	}

	@Test
	public void moreAppsOpensTheClientLinkElseTheWebLink() {
		// With only the web link handled, the web link is opened; once the client link is handled
		// too, the client link wins.
		handle(activity.getString(R.string.android_market_web_server_url));
		assertEquals(activity.getString(R.string.android_market_web_server_url), clickOption(activity.moreAppsIndex).getDataString());
		handle(activity.getString(R.string.android_market_client_url));
		assertEquals(activity.getString(R.string.android_market_client_url), clickOption(activity.moreAppsIndex).getDataString());
	}

	@Test
	public void helpTopicsOpenTheirPagesAndBackReturns() throws Exception {
		String[] pages = { "calculatorTab.html", "equationsTab.html", "graphTab.html", "tableTab.html", "settingsTab.html" };
		clickOption(activity.helpIndex);
		// Help is page 2 and the screen's default is page 0; currentPage is static, so it is read
		// from the class.
		assertEquals(2, MoreActivity.currentPage);
		for (int topic = 0; topic < pages.length; topic++) {
			shadowOf(list).performItemClick(topic);
			WebView web = (WebView) activity.findViewById(R.id.MoreWebView);
			assertEquals("file:///android_asset/" + pages[topic], shadowOf(web).getLastLoadedUrl());
			// Opening each asset fails with an IOException if the page is not among the assets.
			activity.getAssets().open(pages[topic]).close();
			// Even topics leave through the back button and odd ones through the back key, and
			// both must return to the help list.
			if (topic % 2 == 0) {
				activity.findViewById(R.id.MoreBackButton).performClick();
			} else {
				activity.onBackPressed();
			}
			assertEquals(2, MoreActivity.currentPage);
		}
		activity.onBackPressed();
		assertEquals(0, MoreActivity.currentPage);
	}

	@Test
	public void aboutShowsVersionAndItsFeedbackLinkOpensAnEmailChooser() {
		clickOption(activity.aboutIndex);
		String about = ((TextView) activity.findViewById(R.id.about_text)).getText().toString();
		// The about text must carry the version "1.0" and the jaldetec string.
		assertTrue(about, about.contains("1.0") && about.contains(activity.getString(R.string.jaldetec)));
		TextView link = (TextView) activity.findViewById(R.id.about_linked_text);
		ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
		assertEquals(activity.getString(R.string.feedback_email),
				link.getText().subSequence(((Spanned) link.getText()).getSpanStart(spans[0]), link.length()).toString());
		spans[0].onClick(link);
		// Clicking starts a chooser whose inner send intent is addressed to the feedback email and
		// names the device model in its text.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { activity.getString(R.string.feedback_email) }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.MODEL));
		activity.findViewById(R.id.MoreBackButton).performClick();
		assertEquals(0, MoreActivity.currentPage);
	}

	@Test
	public void theFreeAlertsLinkOpensThePaidAppsStorePage() {
		storeFunction("y1(x)=x", 0, Color.RED);
		reloadSession();
		String web = "https://play.google.com/store/apps/details?id=com.jaldetec.opengraphcalculator";
		handle(web);
		handle("market://details?id=com.jaldetec.opengraphcalculator");
		// The first pass has both links handled and expects the client link; its handler is then
		// removed, so the second pass falls back to the web link.
		for (String expected : new String[] { "market://details?id=com.jaldetec.opengraphcalculator", web }) {
			GraphActivity graph = Robolectric.buildActivity(GraphActivity.class).setup().get();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			TextView link = (TextView) alert.findViewById(R.id.dlg_lnk);
			((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
			// Clicking the link dismisses the alert as well as starting the store page.
			assertFalse(alert.isShowing());
			assertEquals(expected, shadowOf(graph).getNextStartedActivity().getDataString());
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(expected)), "handler");
		}
	}

	@Test
	public void theBottomBarSwitchesToEachScreenAndFinishesTheOldOne() {
		Class<?>[] screens = { CalcActivity.class, EquationActivity.class, GraphActivity.class, TableActivity.class };
		for (int fifth = 0; fifth < screens.length; fifth++) {
			MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			// 480*(fifth+0.5)/5 is the middle of slot fifth; for example, 48 pixels for slot 0 and
			// 240 for slot 2.
			tap(more.findViewById(R.id.MoreBottomButtons), 480 * (fifth + 0.5f) / 5, 40);
			assertEquals(screens[fifth].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
			assertTrue(more.isFinishing());
			// A second tap before the old screen is gone starts nothing more.
			tap(more.findViewById(R.id.MoreBottomButtons), 480 * ((fifth + 1) % 4 + 0.5f) / 5, 40);
			assertNull(shadowOf(more).getNextStartedActivity());
		}
	}

	@Test
	public void backAtEachScreensTopAsksToExitAndOkClosesIt() {
		Class<?>[] screens = { CalcActivity.class, EquationActivity.class, GraphActivity.class, TableActivity.class, MoreActivity.class };
		for (Class<?> screen : screens) {
			Activity top = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			top.onBackPressed();
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(top.getString(R.string.exit_message), shadowOf(exit).getMessage().toString());
			// OK on the exit dialog must finish the screen at the top of each of the five tabs.
			exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(screen.getName(), top.isFinishing());
		}
	}
}
