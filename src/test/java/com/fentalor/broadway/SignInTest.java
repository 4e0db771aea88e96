/*
 * Drives LoginActivity under Robolectric against a SignInServer that is built once for the class
 * with one account, and after each step reads the static sign-in flag of MainApplication. The
 * helpers fill in the username, password and remember box and click the sign-in button, then poll
 * the latest dialog until its spinner closes. The tests cover a correct and a wrong password,
 * remembered credentials that fill in and sign in on the next open, the no-network alert, and the
 * sign-out and log-out paths of AboutViewActivity.
 */
package com.fentalor.broadway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentalor.broadway.ui.AboutViewActivity;
import com.fentalor.broadway.ui.LoginActivity;
import com.fentalor.broadway.ui.MainDashboard;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private static SignInServer server;

	@BeforeClass
	public static void startSignInStandIn() throws Exception {
		// The server is built with one name and password, and the tests treat that pair as the
		// accepted account and any other password as rejected.
		server = new SignInServer("demo", "secret");
	}

	@AfterClass
	public static void stopSignInStandIn() {
		server.stop();
	}

	private static boolean signedIn() throws Exception {
		// The flag is private and has no getter, so it is read by reflection; getBoolean(null)
		// works because the field is static.
		Field state = MainApplication.class.getDeclaredField("isLoggedIn");
		state.setAccessible(true);
		return state.getBoolean(null);
	}

	/**
	 * setIsLoggedIn is an instance method, so the Robolectric application is cast to
	 * MainApplication, which requires the manifest to name that class as the application.
	 */
	private static void setSignedIn(boolean signedIn) {
		((MainApplication) RuntimeEnvironment.getApplication()).setIsLoggedIn(signedIn);
	}

	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Waits for the sign-in request's answer, while its spinner shows. */
	private static void awaitAnswer() throws InterruptedException {
		// The latest dialog at this point is taken to be the spinner that the request opened.
		Dialog spinner = ShadowDialog.getLatestDialog();
		// Polls up to 200 times at 25 ms each, about 5 seconds in all, and idles the main looper
		// each time so the answer's callbacks can run; the assert fails if the spinner is still
		// up.
		for (int i = 0; i < 200 && spinner.isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(spinner.isShowing());
	}

	private static LoginActivity submit(String user, String password, boolean remember) {
		LoginActivity screen = open();
		((EditText) screen.findViewById(R.id.username)).setText(user);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(remember);
		// submit returns right after the click without waiting, so the no-connection test can
		// inspect the dialogs at once.
		screen.findViewById(R.id.button1).performClick();
		return screen;
	}

	private static LoginActivity signIn(String user, String password, boolean remember) throws Exception {
		LoginActivity screen = submit(user, password, remember);
		awaitAnswer();
		return screen;
	}

	@Test
	public void theAccountSignsInAndClosesTheScreen() throws Exception {
		// Each test first sets the flag to the opposite of what it asserts, so a pass proves that
		// the sign-in changed it.
		setSignedIn(false);
		assertTrue(signIn("demo", "secret", false).isFinishing());
		assertTrue(signedIn());
	}

	@Test
	public void aWrongPasswordKeepsTheScreenAndSignsOut() throws Exception {
		setSignedIn(true);
		assertFalse(signIn("demo", "wrong", false).isFinishing());
		assertFalse(signedIn());
	}

	@Test
	public void rememberedCredentialsFillInAndSignInOnTheNextOpen() throws Exception {
		// With remember checked the pair is stored; the screen opened next must show it and sign
		// in by itself, so awaitAnswer waits on a spinner that no click raised.
		signIn("demo", "secret", true);
		setSignedIn(false);
		LoginActivity next = open();
		assertEquals("demo", ((EditText) next.findViewById(R.id.username)).getText().toString());
		assertEquals("secret", ((EditText) next.findViewById(R.id.password)).getText().toString());
		awaitAnswer();
		assertTrue(next.isFinishing());
		assertTrue(signedIn());

		// A later sign-in with remember unchecked must remove both stored preferences.
		signIn("demo", "secret", false);
		assertNull(next.getStringPref("username"));
		assertNull(next.getStringPref("password"));
	}

	@Test
	public void noConnectionAlertsAndSendsNothing() throws Exception {
		setSignedIn(false);
		// With no active network the screen treats the device as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit("demo", "secret", false);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("An active internet connection is required.", shadowOf(alert).getMessage().toString());
		// Only the alert was shown, so no request spinner opened, which shows that nothing was
		// sent.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(signedIn());
	}

	private static void answer(int button) {
		// Clicks a button of the newest alert, then idles the looper so the work its handler posts
		// runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signOutAsksThenSignsOutToTheDashboard() throws Exception {
		setSignedIn(true);
		AboutViewActivity screen = Robolectric.buildActivity(AboutViewActivity.class).setup().get();
		// The first confirmation is refused, and the flag and the screen stay as they were; the
		// second is accepted, so the flag clears, the dashboard starts, a toast confirms and the
		// screen finishes.
		screen.signOut();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(signedIn());
		assertFalse(screen.isFinishing());

		screen.signOut();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(signedIn());
		assertEquals(MainDashboard.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("You have been signed out.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void logOutSignsOutToTheSignInScreen() throws Exception {
		setSignedIn(true);
		AboutViewActivity screen = Robolectric.buildActivity(AboutViewActivity.class).setup().get();
		// logOut asks for no confirmation: the flag clears at once and the sign-in screen starts.
		screen.logOut();
		assertFalse(signedIn());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
