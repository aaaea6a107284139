/*
 * Shows the app's five bottom tabs once a splash step and a session check have finished.
 * getSessionTask starts SplashActivity and returns a task that stays pending until
 * onActivityResult gets an OK result and stores the tab pages in tabs. restoreState uses tabs to
 * show or hide each tab button and then opens the tab the intent asks for. showTab keeps one
 * fragment per tab, tagged with the tab's name, and hides the others. currentTab stays null until
 * the first showTab, which tells onNewIntent whether restoreState has run yet.
 */
package com.calnotix.dangjib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.controller.ReviewReminders;
import com.calnotix.dangjib.ui.WebViewFragment;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import app.callbacks.BadgeUpdater;
import app.callbacks.BaseActivity;
import app.callbacks.TaskCallback;
import app.chat.ChatListFragment;
import app.events.DialogCallback;
import session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tab screen. SplashActivity runs first for its result (the tab pages); the session check and
 * the tabs follow it.
 */
public final class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";

    /** MainTab to show. */
    public static final String EXTRA_TAB = "com.calnotix.dangjib.MainActivity.TAB";
    /** Chat room (opponent id) to open over the tabs. */
    public static final String CHAT_ROOM = "com.calnotix.dangjib.MainActivity.CHAT_ROOM";
    public static final String MAIN_SCHEME = "com.calnotix.dangjib.MainActivity.SCHEME";
    public static final String AFTER_DISMISS_TAB = "com.calnotix.dangjib.MainActivity.AFTER_DISMISS_TAB";
    public static final String TARGET_TAB = "com.calnotix.dangjib.MainActivity.TARGET_TAB";
    /** SplashActivity's result: one page (url or html) per tab in MainTab order; null for a native tab. */
    public static final String EXTRA_TABS = "com.calnotix.dangjib.MainActivity.TABS";

    public enum MainTab {
        HOME, HISTORY, MESSENGER, PROMOTION, MORE
    }

    /**
     * Indexed by MainTab ordinal, so its order must match the enum.
     */
    private static final int[] TAB_VIEW_IDS = {R.id.tab_home, R.id.tab_history, R.id.tab_messenger, R.id.tab_promotion, R.id.tab_more};

    public View contentView;
    /** The app-store review dialog. */
    public MaterialDialog adDialog;

    /**
     * Completed once, in onActivityResult; a second setResult on a TaskCompletionSource throws
     * IllegalStateException.
     */
    private final TaskCompletionSource<Void> splashResult = new TaskCompletionSource<>();
    private ArrayList<String> tabs;
    private MainTab currentTab;

    /** The result map of a cloud function. */
    public static void handleCloudResponse(HashMap map) {
        Log.d(TAG, "cloud response " + map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /** The session is checked once SplashActivity has configured the installation. */
    @Override
    public Task getSessionTask() {
        startActivityForResult(new Intent(this, SplashActivity.class), SplashActivity.REQUEST_CODE);
        // The session continuation runs on the main thread, only after the splash result has
        // arrived.
        return splashResult.getTask().continueWithTask(TaskExecutors.MAIN_THREAD, new TaskCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SplashActivity.REQUEST_CODE == requestCode) {
            // Without a result (offline, error, update needed) the app does not start.
            if (RESULT_OK != resultCode || data == null) {
                finish();
                return;
            }
            // tabs is stored before the task completes, so code that runs after the session check
            // already sees the pages.
            tabs = data.getStringArrayListExtra(EXTRA_TABS);
            splashResult.setResult(null);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        contentView = findViewById(R.id.main_content);
        for (MainTab tab : MainTab.values()) {
            // The messenger is native and always listed; any other tab needs a page. With three
            // pages, PROMOTION (ordinal 3) and MORE (ordinal 4) are hidden.
            boolean listed = MainTab.MESSENGER == tab || pageOf(tab) != null;
            findViewById(TAB_VIEW_IDS[tab.ordinal()]).setVisibility(listed ? View.VISIBLE : View.GONE);
        }
        ApiManager.getInstance().badgeUpdater = new BadgeUpdater(this);
        // Shown when the review gate releases true.
        ReviewReminders.ReminderGate.queue.get().getTask().continueWith(new DialogCallback(1, this));
        handleIntent(getIntent());
    }

    @Override
    public void onReady() {
        // Refreshes the unread count of the messenger tab.
        if (SessionManager.isLoggedIn()) {
            ApiManager.getInstance().startSync();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Before restoreState has run, it reads the intent itself.
        if (currentTab != null) {
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        // A tab extra always wins; without one, HOME is shown only on the first call, and later
        // intents keep the current tab.
        MainTab tab = (MainTab) intent.getSerializableExtra(EXTRA_TAB);
        if (tab != null || currentTab == null) {
            showTab(tab != null ? tab : MainTab.HOME);
        }
        String chatRoom = intent.getStringExtra(CHAT_ROOM);
        // A null or empty room opens no chat.
        if (!TextUtils.isEmpty(chatRoom)) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("com.calnotix.dangjib.chatRoom", chatRoom));
        }
    }

    /** The tab's page as SplashActivity listed it, or null. */
    private String pageOf(MainTab tab) {
        // With tabs ["a", null, "c"], HOME gives "a", HISTORY null, and MORE null because ordinal
        // 4 is past the list's end.
        return tabs != null && tab.ordinal() < tabs.size() ? tabs.get(tab.ordinal()) : null;
    }

    public void showTab(MainTab tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment is hidden, even the target; the show or add below makes only the chosen
        // tab visible.
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.hide(fragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tab.name());
        if (fragment == null) {
            // A tab without a fragment gets one here; later visits find it by tag and reuse it.
            fragment = MainTab.MESSENGER == tab ? new ChatListFragment() : WebViewFragment.newInstance(pageOf(tab), null, null);
            transaction.add(R.id.main_content, fragment, tab.name());
        } else {
            transaction.show(fragment);
        }
        transaction.commitNow();
        for (MainTab each : MainTab.values()) {
            findViewById(TAB_VIEW_IDS[each.ordinal()]).setSelected(each == tab);
        }
        currentTab = tab;
    }

    @Override
    public void onClick(View view) {
        // Clicks on views that are not tab buttons go to the base class.
        for (MainTab tab : MainTab.values()) {
            if (view.getId() == TAB_VIEW_IDS[tab.ordinal()]) {
                showTab(tab);
                return;
            }
        }
        super.onClick(view);
    }
}
