/*
 * Exercises the web bridge. A page shown in WebViewActivity navigates to a command URL,
 * BridgeSupport.navigate hands that URL to the fragment's WebViewClient, and the test waits for
 * the outcome. The outcome is a started activity, a result set on the screen, a newly loaded URL,
 * or a script evaluated in the WebView. Query parameters name what to run on the page: callback is
 * run as given, error and receiver are function names called with a quoted value. Results of
 * started screens are fed back through receiveResult. openPage sets the shared activity and
 * fragment fields for each test.
 */
package com.calnotix.dangjib.ui;

import static com.calnotix.dangjib.ui.BridgeSupport.await;
import static com.calnotix.dangjib.ui.BridgeSupport.awaitScript;
import static com.calnotix.dangjib.ui.BridgeSupport.enc;
import static com.calnotix.dangjib.ui.BridgeSupport.idle;
import static com.calnotix.dangjib.ui.BridgeSupport.navigate;
import static com.calnotix.dangjib.ui.BridgeSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.calnotix.dangjib.MainActivity;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.StartTestSupport;
import com.calnotix.dangjib.MainApplication;
import com.calnotix.dangjib.legacy.PayActivity;
import com.calnotix.dangjib.legacy.user.ChangePasswordActivity;
import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;
import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.parse.DParseUser;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import session.SessionManager;

/** The page's bridge commands (https://dangjib/<command>) and what they send back to it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /** Tests that follow start signed out. */
    @After
    public void signOut() throws Exception {
        // Runs after failed tests too, so a session left by a bridge command cannot reach the next
        // test.
        StartTestSupport.signOut();
    }


    /**
     * A page on the local stub server, which the bridge treats as the app's own. The example.com
     * page in anOutsidePageCannotUseTheBridge is not.
     */
    private static final String PAGE = "http://127.0.0.1:1337/page.html";

    private WebViewActivity activity;
    private WebViewFragment fragment;

    /**
     * open() runs setup() and idles the main looper, so the fragment and its WebView exist once
     * this returns.
     */
    private void openPage() {
        activity = open(PAGE).get();
        fragment = activity.webViewFragment;
    }

    /**
     * The array keeps the entry the poll found, because getNextStartedActivityForResult removes
     * each entry it returns.
     */
    private ShadowActivity.IntentForResult awaitForResult() {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> null != (started[0] = shadow.getNextStartedActivityForResult()));
        return started[0];
    }

    /**
     * Same approach for activities started without a result request.
     */
    private Intent awaitStarted() {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] started = new Intent[1];
        await(() -> null != (started[0] = shadow.getNextStartedActivity()));
        return started[0];
    }

    @Test
    public void startForResultOpensAWebScreenAndCallsBackWhenItCloses() {
        openPage();
        // The child URL is encoded so its own colon, slashes and query do not split the bridge
        // URL's parameters. transition=bottom arrives as Transition.BOTTOM.
        navigate(fragment, "https://dangjib/startForResult?transition=bottom&callback=closed()&url="
                + enc("http://127.0.0.1:1337/child.html"));
        ShadowActivity.IntentForResult child = awaitForResult();
        assertEquals(WebViewActivity.class.getName(), child.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1337/child.html", child.intent.getStringExtra(WebViewActivity.URL_EXTRA));
        assertEquals(WebViewFragment.Transition.BOTTOM,
                child.intent.getSerializableExtra(WebViewFragment.Transition.TRANSITION_KEY));

        // A RESULT_OK from the child makes the parent page run the callback script it was given.
        shadowOf(activity).receiveResult(child.intent, Activity.RESULT_OK, new Intent());
        awaitScript(fragment, "closed()");
    }

    @Test
    public void finishForResultClosesTheScreenAndCountsDownThroughItsParents() {
        openPage();
        // count=2 closes this screen and leaves 1 in the result for its parent. transition=right
        // selects the activity_right_out exit animation.
        navigate(fragment, "https://dangjib/finishForResult?callback=done()&count=2&transition=right");
        await(() -> activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done()", result.getStringExtra(WebViewFragment.CALLBACK_KEY));
        assertEquals(1, result.getIntExtra(WebViewFragment.FINISH_COUNT_KEY, 0));
        assertEquals(R.anim.activity_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // The parent that gets this result closes too and hands the callback on.
        WebViewActivity parent = open(PAGE).get();
        // The parent first starts a child through the start command, so it has a pending request
        // to receive the result on.
        navigate(parent.webViewFragment, "https://dangjib/start?url=" + enc(PAGE));
        ShadowActivity.IntentForResult[] child = new ShadowActivity.IntentForResult[1];
        await(() -> null != (child[0] = shadowOf(parent).getNextStartedActivityForResult()));
        // The child's result carries done() and a count of 1. The parent closes and passes done()
        // up, but its own result holds no count, so no screen above it closes.
        shadowOf(parent).receiveResult(child[0].intent, Activity.RESULT_OK, result);
        // Idling runs whatever the result handler posted to the main looper before the checks.
        idle();
        assertTrue(parent.isFinishing());
        assertEquals("done()", shadowOf(parent).getResultIntent().getStringExtra(WebViewFragment.CALLBACK_KEY));
        assertFalse(shadowOf(parent).getResultIntent().hasExtra(WebViewFragment.FINISH_COUNT_KEY));
    }

    @Test
    public void mainOpensTheMessengerTabWithTheOperatorRoom() {
        openPage();
        // index=3 selects the messenger tab, and opponent=dangjib maps to the room named Operator.
        // CLEAR_TOP removes any screens above an existing MainActivity.
        navigate(fragment, "https://dangjib/main?index=3&opponent=dangjib");
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.MainTab.MESSENGER, main.getSerializableExtra(MainActivity.EXTRA_TAB));
        assertEquals("Operator", main.getStringExtra(MainActivity.CHAT_ROOM));
        assertTrue(0 != (main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Test
    public void sessionRequireAndPasswordTurnTheScreensResultIntoTheCallback() {
        openPage();
        navigate(fragment, "https://dangjib/session/require?callback=loggedIn()&error=notLoggedIn");
        ShadowActivity.IntentForResult login = awaitForResult();
        assertEquals(RequireCustomerActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // For a RESULT_OK, the callback script runs exactly as passed.
        awaitScript(fragment, "loggedIn()");

        navigate(fragment, "https://dangjib/password?callback=changed()&error=notChanged");
        ShadowActivity.IntentForResult password = awaitForResult();
        assertEquals(ChangePasswordActivity.class.getName(), password.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(password.intent, Activity.RESULT_CANCELED, null);
        // For a RESULT_CANCELED, the error name gets () appended, so notChanged runs as
        // notChanged().
        awaitScript(fragment, "notChanged()");
    }

    @Test
    public void sessionBecomeGetAndClear() throws Exception {
        // Signs up through Parse directly to get a real session token. The clear that follows
        // drops it locally, so only the bridge can restore it.
        ParseUser user = (ParseUser) ParseObject.create("_User");
        user.setUsername("web" + System.nanoTime());
        user.setPassword("secret");
        user.signUp();
        String token = user.getSessionToken();
        SessionManager.clear();
        assertNull(DParseUser.getCurrentSessionToken());

        openPage();
        navigate(fragment, "https://dangjib/session/become?callback=became()&error=failed&session=r:unknown");
        // An unknown token calls the error function with the server's message as a quoted string
        // and leaves no session.
        awaitScript(fragment, "failed(\"Invalid session token\")");
        assertNull(DParseUser.getCurrentSessionToken());

        navigate(fragment, "https://dangjib/session/become?callback=became()&error=failed&session=" + enc(token));
        awaitScript(fragment, "became()");
        assertEquals(token, DParseUser.getCurrentSessionToken());

        navigate(fragment, "https://dangjib/session/get?receiver=got");
        // The receiver is called with the current token as a quoted string.
        awaitScript(fragment, "got(\"" + token + "\")");

        navigate(fragment, "https://dangjib/session/clear?callback=cleared()");
        awaitScript(fragment, "cleared()");
        assertNull(DParseUser.getCurrentSessionToken());
    }

    @Test
    public void multipleRunsTheQueuedCommandsInOrder() {
        openPage();
        // size=7 and the keys 1 to 7 each carry an encoded bridge URL. The URL for the this
        // command is encoded twice, so its own url parameter survives both decodings.
        navigate(fragment, "https://dangjib/multiple?size=7"
                + "&1=" + enc("https://dangjib/debug/on")
                + "&2=" + enc("https://dangjib/analytics?screenName=home&screenClass=Home")
                + "&3=" + enc("https://dangjib/kakao/ad/viewContent?tag=home&contentId=42")
                + "&4=" + enc("https://dangjib/kakao/ad/purchase?tag=pay&name=clean")
                + "&5=" + enc("https://dangjib/debug/off")
                + "&6=" + enc("https://dangjib/lifecycle/onResume?callback=resumed()")
                + "&7=" + enc("https://dangjib/this?url=" + enc("http://127.0.0.1:1337/last.html")));
        // The this command loads its URL into the same WebView. Seeing last.html loaded shows the
        // earlier commands ran before it, and the onResume command left its script stored.
        await(() -> "http://127.0.0.1:1337/last.html".equals(shadowOf(fragment.webView).getLastLoadedUrl()));
        assertEquals("resumed()", fragment.onResumeScript);
    }

    @Test
    public void dynamicLinkHandsOverTheDeepLinkOnce() {
        MainApplication.deepLinkUrl = "https://dangjib.onelink.me/event?id=7";
        openPage();
        navigate(fragment, "https://dangjib/dynamicLink?receiver=link");
        awaitScript(fragment, "link(\"https://dangjib.onelink.me/event?id=7\")");
        // Handing the link over clears the static field, so the link is given out once.
        assertNull(MainApplication.deepLinkUrl);
    }

    @Test
    public void backPressedGoesToThePageWhileNoErrorIsShown() {
        openPage();
        navigate(fragment, "https://dangjib/backPressed?callback=goBack()");
        // backPressed only stores the script. Nothing reaches the page until back is pressed.
        await(() -> "goBack()".equals(fragment.backPressedScript));
        activity.onBackPressed();
        awaitScript(fragment, "goBack()");
        // The press runs the page's script in place of closing the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void headerSendsTheRequestHeaders() throws Exception {
        openPage();
        navigate(fragment, "https://dangjib/header?receiver=headers");
        await(() -> {
            String js = shadowOf(fragment.webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith("headers(");
        });
        String js = shadowOf(fragment.webView).getLastEvaluatedJavascript();
        // Strips the leading headers(" and the trailing ") and unescapes the inner quotes. For
        // example, headers("{\"a\":\"b\"}") yields {"a":"b"}.
        String json = js.substring("headers(\"".length(), js.length() - 2).replace("\\\"", "\"");
        JSONObject headers = new JSONObject(json);
        assertEquals("dangjib", headers.getString("x-dangjib-application-id"));
        assertEquals("dangjib-client-key", headers.getString("x-dangjib-client-key"));
        assertEquals("android", headers.getString("x-dangjib-device-type"));
        assertEquals("com.calnotix.dangjib", headers.getString("x-dangjib-app-identifier"));
    }

    /** A page from elsewhere (one that start or url opened) gets no session and no headers: the bridge takes the app's pages only. */
    @Test
    public void anOutsidePageCannotUseTheBridge() throws Exception {
        activity = open("https://example.com/page.html").get();
        fragment = activity.webViewFragment;
        // Both commands are still intercepted, so the WebView does not load them, but neither may
        // answer.
        assertTrue(navigate(fragment, "https://dangjib/session/get?receiver=got"));
        assertTrue(navigate(fragment, "https://dangjib/header?receiver=headers"));
        // There is no outcome to wait for, so for one second the looper is idled and each check
        // asserts that no script was evaluated.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            assertNull(shadowOf(fragment.webView).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void paymentOpensThePayScreenAndPassesItsResult() {
        openPage();
        navigate(fragment, "https://dangjib/payment?receiver=paid&error=payFailed&url="
                + enc("http://127.0.0.1:1337/pay.html"));
        ShadowActivity.IntentForResult pay = awaitForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1337/pay.html", pay.intent.getStringExtra(PayActivity.PAYMENT_URL_EXTRA));
        // The pay screen's result extra is passed to the receiver as a quoted string.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK,
                new Intent().putExtra(PayActivity.PAYMENT_RESULT_EXTRA, "order-1"));
        awaitScript(fragment, "paid(\"order-1\")");

        navigate(fragment, "https://dangjib/payment?receiver=paid&error=payFailed&url="
                + enc("http://127.0.0.1:1337/pay.html"));
        pay = awaitForResult();
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        // A canceled payment calls the error function with PAYMENT_FAILED, not with a value from
        // the pay screen.
        awaitScript(fragment, "payFailed(\"PAYMENT_FAILED\")");
    }

    @Test
    public void messengerOpenStartsTheChatRoom() {
        openPage();
        navigate(fragment, "https://dangjib/messenger/open?opponent=dangjib");
        Intent chat = awaitStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // opponent=dangjib again maps to the Operator room, passed under the chat room extra key.
        assertEquals("Operator", chat.getStringExtra("com.calnotix.dangjib.chatRoom"));
    }

    @Test
    public void overlayOpensASizedWebScreenAndCallsBackWhenDismissed() {
        openPage();
        // Width, height and cancelable pass through as extras, with width and height as integers.
        navigate(fragment, "https://dangjib/overlay?width=90&height=70&cancelable=true&dismissed=gone()&url="
                + enc("http://127.0.0.1:1337/popup.html"));
        ShadowActivity.IntentForResult overlay = awaitForResult();
        assertEquals(WebViewOverlayActivity.class.getName(), overlay.intent.getComponent().getClassName());
        assertEquals(90, overlay.intent.getIntExtra(WebViewOverlayActivity.WIDTH_EXTRA, 0));
        assertEquals(70, overlay.intent.getIntExtra(WebViewOverlayActivity.HEIGHT_EXTRA, 0));
        assertTrue(overlay.intent.getBooleanExtra(WebViewOverlayActivity.CANCELABLE_EXTRA, false));
        // Dismissal comes back as RESULT_CANCELED, which runs the dismissed script.
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        awaitScript(fragment, "gone()");
    }

    @Test
    public void kakaoLinkOpensKakaoTalkOrReportsWhyNot() {
        openPage();
        // The args JSON is encoded so its quotes and braces pass inside the bridge URL.
        String link = "https://dangjib/kakao/link?id=1234&callback=sent()&error=notSent&args="
                + enc("{\"title\":\"당집\"}");
        navigate(fragment, link);
        // No activity accepts a kakaolink send yet, so the error function gets the reason. The
        // toast is shown before that check is made.
        awaitScript(fragment, "notSent(\"KakaoTalk not installed\")");
        assertEquals("카카오톡으로 보내는 중입니다.", ShadowToast.getTextOfLatestToast());

        ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.activity.SplashActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(talk);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("kakaolink");
        // Registers an activity taking ACTION_SEND with the default category and the kakaolink
        // scheme, so the same link now resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(talk, filter);

        navigate(fragment, link);
        awaitScript(fragment, "sent()");
        Intent share = awaitStarted();
        // The id parameter reaches the started intent as template_id.
        assertEquals("1234", share.getData().getQueryParameter("template_id"));
    }

    @Test
    public void anIntentUrlOpensTheStoreWhenNoAppTakesIt() {
        openPage();
        assertTrue(navigate(fragment,
                "intent://pay?order=1#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end"));
        Intent store = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=kvp.jjy.MispAndroid320", store.getDataString());
    }

    @Test
    public void telChromeAndShareGoToOtherApps() {
        openPage();
        navigate(fragment, "https://dangjib/tel?dial=0212345678&error=noDial");
        // Robolectric has no activity for the dial intent, so the error function gets
        // DIAL_NOT_RESOLVABLE.
        awaitScript(fragment, "noDial(\"DIAL_NOT_RESOLVABLE\")");

        navigate(fragment, "https://dangjib/chrome?url=" + enc("https://example.com/terms"));
        Intent tab = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The chrome command opens its url as a plain ACTION_VIEW.
        assertEquals("https://example.com/terms", tab.getDataString());

        navigate(fragment, "https://dangjib/share?title=" + enc("공유") + "&text=" + enc("당집 청소 예약"));
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // share wraps a send intent in a chooser, with the text carried as EXTRA_TEXT.
        assertEquals("당집 청소 예약", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
