/*
 * Hosts a WebView whose page drives native screens through bridge URLs and gets native results
 * back as JavaScript calls. BridgeHandler.handleUri switches on a URI's first path segment to open
 * activities, read session or header data, toggle location updates or record callback names in the
 * fragment's fields. Those stored names (successScript, gpsGetScript, paymentScript and the rest)
 * are shared state: onActivityResult, onRequestPermissionsResult and locationCallback later call
 * them through callJs or evaluateJs and usually clear them afterwards.
 * AppWebViewClient.shouldOverrideUrlLoading blocks bridge URLs that come from pages outside the
 * web origin and starts a UrlDispatchRunnable for the rest. It also reports load failures to
 * Crashlytics and shows the error layout. A queue in multipleUrls chains commands: each handleUri
 * pops the next entry when it finishes, and opening a child WebViewActivity hands the remaining
 * entries to that child.
 */
package com.calnotix.dangjib.ui

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import com.google.android.gms.location.LocationCallback

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks

import com.google.firebase.crashlytics.FirebaseCrashlytics

import androidx.core.content.ContextCompat

import androidx.core.content.pm.PackageInfoCompat

import toast.ToastHelper

import com.kakao.sdk.link.LinkClient

import app.reservation.ui.MessageDispatchRunnable

import app.webview.LinkCallback
import app.webview.ParseCallback
import app.webview.ReloadListener
import app.webview.ScriptRunner
import app.webview.TaskCallback
import app.webview.UrlDispatchRunnable

import session.SessionManager

import androidx.browser.customtabs.CustomTabsIntent

import androidx.webkit.WebViewCompat

import locationsettings.SettingsFailureListener

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.AnimRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.flarelane.webview.FlareLaneJavascriptInterface
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.kakao.ad.common.json.Product
import com.kakao.ad.common.json.Purchase
import com.kakao.ad.common.json.ViewContent
import com.kakao.ad.tracker.KakaoAdTracker
import com.parse.DParseDateFormat
import com.parse.DParseInstallation
import com.parse.DParseUser
import com.calnotix.dangjib.MainActivity
import com.calnotix.dangjib.MainApplication
import com.calnotix.dangjib.R
import com.calnotix.dangjib.legacy.PayActivity
import com.calnotix.dangjib.legacy.user.ChangePasswordActivity
import com.calnotix.dangjib.legacy.user.RequireCustomerActivity
import com.calnotix.dangjib.ui.messenger.ChatActivity

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

open class WebViewFragment : Fragment() {

    /**
     * Pairs an enter animation with an exit animation. Pages pick one by name through the
     * "transition" query parameter, and the chosen value travels to child screens as a
     * Serializable extra.
     */
    enum class Transition(
        @get:AnimRes @param:AnimRes val enterAnim: Int,
        @get:AnimRes @param:AnimRes val exitAnim: Int
    ) {
        /**
         * NONE uses activity_none for both directions. The main bridge command compares
         * transitionAnimRes against R.anim.activity_none to tell whether an exit animation is
         * needed at all.
         */
        NONE(R.anim.activity_none, R.anim.activity_none),
        RIGHT(R.anim.activity_right_in, R.anim.activity_right_out),
        BOTTOM(R.anim.activity_bottom_in, R.anim.activity_bottom_out);

        companion object {
            /**
             * The extra key is built from the enum's canonical class name, so it cannot clash with
             * plain extra names such as URL_EXTRA. Child activities receive the Transition (or
             * null) under this key.
             */
            @JvmField
            val TRANSITION_KEY = Transition::class.java.canonicalName + ".transition"

            /**
             * Accepts only the three page-facing names. Null, an empty name or any other string
             * gives null, for example "left" or "none", so the caller falls back to the default
             * animation. The name "clear" is the one that selects NONE.
             */
            @JvmStatic
            fun fromName(name: String?): Transition? =
                if (TextUtils.isEmpty(name)) null else when (name) {
                    "bottom" -> BOTTOM
                    "clear" -> NONE
                    "right" -> RIGHT
                    else -> null
                }

            /**
             * Builds launch options that play the transition's enter animation on the new screen
             * and activity_none on the current one; the transition's exit animation is not used
             * here. Returns null when the context is missing or the name is unknown, and
             * startActivity then uses the system default animation.
             */
            @JvmStatic
            fun makeAnimationOptions(context: Context?, name: String?): Bundle? {
                val transition = fromName(name)
                if (null != context && null != transition) {
                    return ActivityOptions.makeCustomAnimation(
                        context, transition.enterAnim, R.anim.activity_none
                    ).toBundle()
                }

                return null
            }
        }
    }

    /**
     * Receives fused location updates and forwards them to the page. A one-shot "get" receiver is
     * called once and then cleared, and a continuous "on" receiver is called on every update. When
     * no "on" receiver remains, updates stop and locationClient is dropped, so a get-only request
     * ends after its first fix.
     */
    @JvmField
    val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            val locations = result.locations
            // LocationResult lists its fixes oldest first, so the last entry is the newest one in
            // the batch.
            val location = if (0 == locations.size) null else locations[locations.size - 1]

            val params = HashMap<String, Double>()
            params["lat"] = location!!.latitude
            params["lng"] = location.longitude
            // Produces text such as {"lat":37.5,"lng":127.0}. callJs escapes it into a single
            // quoted string argument, so the page receives JSON text rather than an object.
            val argument = Gson().toJson(params)

            // A get is one-shot, so its error receiver is cleared together with it; a later
            // permission or settings failure then cannot fire it.
            if (!TextUtils.isEmpty(gpsGetScript)) {
                callJs(webView, gpsGetScript, argument)
                gpsGetScript = null
                gpsGetErrorScript = null
            }

            // If the page still has a continuous receiver, updates keep flowing. Otherwise updates
            // are removed here, because "this" is the callback object that was registered.
            if (!TextUtils.isEmpty(gpsOnScript)) {
                callJs(webView, gpsOnScript, argument)
            } else {
                locationClient?.let {
                    it.removeLocationUpdates(this)
                    locationClient = null
                }

                gpsOnScript = null
                gpsOnErrorScript = null
            }
        }
    }

    /**
     * The exit animation resource of the current transition. It is set from the "transition"
     * argument in onCreate and by the finish and main bridge commands, and main passes it to
     * overridePendingTransition.
     */
    @JvmField
    var transitionAnimRes: Int = 0
    /**
     * The initial page, read from the "url" argument and loaded in onCreateView when it is not
     * empty.
     */
    @JvmField
    var url: String? = null
    /**
     * A full script, not a function name, evaluated when a child activity returns. It is set by
     * session/require, password, startForResult and overlay. Request code 1 runs it once whatever
     * the result code; codes 2 and 6 run it only on RESULT_OK.
     */
    @JvmField
    var successScript: String? = null
    /**
     * A function name that callJs calls with no argument when request code 2 or 6 comes back with
     * anything other than RESULT_OK.
     */
    @JvmField
    var failureScript: String? = null
    /**
     * Registered by the backPressed command. While it is non-empty and the error layout is not
     * showing, handleBackPressed consumes the back press and runs it.
     */
    @JvmField
    var backPressedScript: String? = null
    /**
     * onStartScript through onStopScript are set by the lifecycle/<hook> commands. Each assignment
     * takes the callback parameter as it arrives, so a command without a callback clears that
     * hook.
     */
    @JvmField
    var onStartScript: String? = null
    @JvmField
    var onResumeScript: String? = null
    @JvmField
    var onPauseScript: String? = null
    @JvmField
    var onStopScript: String? = null
    /**
     * Receiver for a single location fix. locationCallback clears it after the first fix, and
     * gps/off checks it to avoid stopping updates while a one-shot request is still pending.
     */
    @JvmField
    var gpsGetScript: String? = null
    /**
     * Called with "PERMISSION_DENIED" or "GPS_UNAVAILABLE" and then cleared. It is only
     * overwritten when a gps command supplies an error parameter, so an older value can still be
     * in place.
     */
    @JvmField
    var gpsGetErrorScript: String? = null
    /**
     * Receiver for continuous updates. It stays set until gps/off runs, and locationCallback stops
     * updates once it is empty.
     */
    @JvmField
    var gpsOnScript: String? = null
    @JvmField
    var gpsOnErrorScript: String? = null
    /**
     * Receiver for the PayActivity result on RESULT_OK. It is assigned even when the payment
     * command has no receiver, so it can be null.
     */
    @JvmField
    var paymentScript: String? = null
    @JvmField
    var paymentErrorScript: String? = null
    /**
     * Non-null while the page wants location updates. onPause removes the updates but keeps the
     * client, so resumeLocation knows to request them again; it is set to null only once updates
     * are no longer wanted.
     */
    @JvmField
    var locationClient: FusedLocationProviderClient? = null
    /**
     * A queue of pending bridge URLs. Entries can be null when a numbered query parameter is
     * missing.
     */
    @JvmField
    var multipleUrls: ArrayList<String?>? = null
    /**
     * Assigned in onCreateView. Every helper here accepts a null WebView and simply skips the
     * script in that case.
     */
    @JvmField
    var webView: WebView? = null
    /**
     * Made visible by handleError for failures in the main frame, and hidden again by
     * shouldOverrideUrlLoading on the next navigation.
     */
    @JvmField
    var errorLayout: ConstraintLayout? = null
    @JvmField
    var errorCodeText: TextView? = null

    /**
     * The isAdded check keeps the hook from running once the fragment has been detached from its
     * activity.
     */
    override fun onStop() {
        super.onStop()

        if (isAdded && !TextUtils.isEmpty(onStopScript)) {
            webView?.let { evaluateJs(it, onStopScript) }
        }
    }

    /**
     * Runs a script on the UI thread through ScriptRunner and returns the task of a
     * TaskCompletionSource; when that task finishes depends on ScriptRunner. A missing activity or
     * WebView is reported to Crashlytics, and it and an empty script both give an
     * already-completed null task rather than an exception. Callers in this class ignore the
     * returned task.
     */
    fun evaluateJs(webView: WebView?, script: String?): Task<*> {
        val activity = getActivity()
        if (null == activity || null == webView) {
            val exception = IllegalStateException("null == activity || null == webView")
            FirebaseCrashlytics.getInstance().recordException(exception)
            return Tasks.forResult(null)
        }

        if (TextUtils.isEmpty(script)) {
            return Tasks.forResult(null)
        }

        val source = TaskCompletionSource<Any?>()
        activity.runOnUiThread(ScriptRunner(webView, script, source))
        return source.task
    }

    /**
     * Returns true when the fragment takes the back press. For example, with a script set and
     * errorLayout VISIBLE it returns false, so the host can apply its default back behaviour. If
     * errorLayout is null, only the presence of the script decides.
     */
    fun handleBackPressed(): Boolean {
        var consume = !TextUtils.isEmpty(backPressedScript)
        errorLayout?.let {
            // Only GONE counts as hidden; an INVISIBLE error layout also stops the page's handler.
            consume = consume && View.GONE == it.visibility
        }
        if (consume) {
            evaluateJs(webView, backPressedScript)
        }
        return consume
    }

    /**
     * Meant for the resume phase. It restarts updates only if a client survived onPause. If fine
     * location was revoked in the meantime, it asks again with request code 3, which leads into
     * onRequestPermissionsResult. It then runs the page's onResume hook.
     */
    fun resumeLocation() {
        val context = getContext() ?: return

        locationClient?.let {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                it.requestLocationUpdates(
                    createLocationRequest(),
                    locationCallback,
                    Looper.getMainLooper()
                )
            } else {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 3)
            }
        }

        if (!TextUtils.isEmpty(onResumeScript)) {
            webView?.let { evaluateJs(it, onResumeScript) }
        }
    }

    /**
     * The start counterpart of resumeLocation; it only runs the page's onStart hook when one has
     * been registered.
     */
    fun runOnStartScript() {
        if (!TextUtils.isEmpty(onStartScript)) {
            webView?.let { evaluateJs(it, onStartScript) }
        }
    }

    /**
     * Builds a call expression from a function name and one optional string argument. An empty
     * name does nothing. An empty or null argument gives fn(). Otherwise the argument becomes a
     * double-quoted JavaScript string literal. Backslashes are escaped before quotes, so the
     * backslashes added for quotes are not doubled: a"b\c becomes fn("a\"b\\c").
     */
    fun callJs(webView: WebView?, function: String?, argument: String?): Task<*> {
        if (TextUtils.isEmpty(function)) {
            return Tasks.forResult(null)
        }

        return evaluateJs(
            webView,
            if (TextUtils.isEmpty(argument)) {
                "$function()"
            } else {
                "$function(\"${argument!!.replace("\\", "\\\\").replace("\"", "\\\"")}\")"
            }
        )
    }

    // 위치 설정을 확인한 뒤 결과 리스너에서 위치 요청을 이어간다.
    fun checkLocationSettings(context: Context) {
        // The settings check uses the same request as the update calls in code 4 and
        // TaskCallback's path, so the device is asked for exactly what will later be requested.
        val settingsClient = LocationServices.getSettingsClient(context)
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(createLocationRequest())
            .build()
        val task = settingsClient.checkLocationSettings(settingsRequest)
        // The success listener is pinned to the main thread. The failure listener has no executor,
        // so the Tasks API also runs it on the main thread.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, TaskCallback(this, context))
        task.addOnFailureListener(SettingsFailureListener(this))
    }

    /**
     * Results by request code: 1 for child WebViewActivity and overlay screens, 2 for
     * RequireCustomerActivity, 6 for ChangePasswordActivity, 5 for PayActivity and 4 for a
     * location-settings result. Each branch reads and clears the callback fields that its bridge
     * command stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Handles the finish-count chain. finish?count=3 in screen C sends count 2, so its
            // parent B finishes with 1 and B's parent A finishes with no count. A's parent then
            // reads 0 and evaluates the forwarded callback. In total count=3 closes three screens,
            // while count 0 or 1 closes only C.
            1 -> {
                if (null != data) {
                    val count = data.getIntExtra(FINISH_COUNT_KEY, 0)
                    data.removeExtra(FINISH_COUNT_KEY)

                    if (1 <= count) {
                        getActivity()?.let {
                            it.setResult(
                                Activity.RESULT_OK,
                                Intent().putExtra(
                                    CALLBACK_KEY,
                                    data.getStringExtra(CALLBACK_KEY)
                                ).also { intent ->
                                    if (1 < count) {
                                        // The count is only carried while it is above 1, because a
                                        // receiver that reads the default 0 stops the chain.
                                        intent.putExtra(FINISH_COUNT_KEY, count - 1)
                                    }
                                })
                            // The callback string is copied into the new result intent, so a
                            // finishForResult script reaches whichever screen finally stops the
                            // chain.
                            it.finish()
                        }
                        return
                    }

                    // This is the screen that stops the chain, so the script from finishForResult
                    // runs in this page.
                    webView?.let {
                        evaluateJs(
                            it,
                            data.getStringExtra(CALLBACK_KEY)
                        )
                        data.removeExtra(CALLBACK_KEY)
                    }
                }

                // Runs for code 1 whatever the result code, and only when a WebView exists;
                // otherwise it is kept for a later result.
                successScript?.let { script ->
                    webView?.let { webView ->
                        evaluateJs(webView, script)
                        successScript = null
                    }
                }
            }
            // Require-customer and change-password results share this handling. Both callbacks are
            // cleared either way, so a stale one cannot fire on a later result.
            2, 6 -> {
                if (Activity.RESULT_OK == resultCode) {
                    successScript?.let {
                        evaluateJs(webView, it)
                    }
                } else {
                    failureScript?.let {
                        callJs(webView, it, null)
                    }
                }

                successScript = null
                failureScript = null
            }
            // Result of the location-settings flow. On RESULT_OK with a context and permission
            // granted, it creates the client if needed and starts updates. Without permission it
            // asks again under code 3. Either way it returns before the error path.
            4 -> {
                if (Activity.RESULT_OK == resultCode) {
                    val context = getContext()
                    if (null != context) {
                        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (null == locationClient) {
                                // Setting the field here is what lets onPause, resumeLocation,
                                // gps/off and locationCallback manage these updates later.
                                locationClient = LocationServices.getFusedLocationProviderClient(context)
                            }

                            (locationClient as FusedLocationProviderClient).requestLocationUpdates(
                                createLocationRequest(),
                                locationCallback,
                                Looper.getMainLooper()
                            )
                        } else {
                            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 3)
                        }
                        return
                    }
                }

                // Reached when the settings result is not OK or no context is available. Each
                // pending error receiver gets "GPS_UNAVAILABLE" once and is then cleared.
                if (!TextUtils.isEmpty(gpsGetErrorScript)) {
                    callJs(webView, gpsGetErrorScript, "GPS_UNAVAILABLE")
                    gpsGetErrorScript = null
                }

                if (!TextUtils.isEmpty(gpsOnErrorScript)) {
                    callJs(webView, gpsOnErrorScript, "GPS_UNAVAILABLE")
                    gpsOnErrorScript = null
                }
            }
            // The payment message is read before the result code is checked, so it reaches both
            // receivers. On failure an empty message is replaced with "PAYMENT_FAILED". On success
            // an empty message makes callJs call the receiver with no argument.
            5 -> {
                val message = data?.getStringExtra(PayActivity.PAYMENT_RESULT_EXTRA)
                if (Activity.RESULT_OK == resultCode) {
                    if (!TextUtils.isEmpty(paymentScript)) {
                        callJs(webView, paymentScript, message)
                    }
                } else {
                    if (!TextUtils.isEmpty(paymentErrorScript)) {
                        callJs(
                            webView,
                            paymentErrorScript,
                            if (TextUtils.isEmpty(message)) "PAYMENT_FAILED" else message
                        )
                    }
                }

                // Both payment receivers are single-use and are cleared whatever the outcome.
                paymentScript = null
                paymentErrorScript = null
            }
        }
    }

    /**
     * Reads the keys that newInstance writes. A serialized Transition only replaces the exit
     * animation when present, and the "multiple" list becomes the queue that onCreateView starts
     * draining.
     */
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        arguments?.let {
            url = it.getString("url")
            (it.getSerializable("transition") as Transition?)?.let { transition ->
                transitionAnimRes = transition.exitAnim
            }
            multipleUrls = it.getStringArrayList("multiple")
        }
    }

    /**
     * Builds the WebView, configures it, loads the initial url, wires the error views and then
     * dispatches the first queued bridge command.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)

        // WebView.setWebContentsDebuggingEnabled applies to every WebView in the process; the
        // debug/on and debug/off bridge commands change it later.
        WebView.setWebContentsDebuggingEnabled(false)

        webView = view.findViewById(R.id.webView_content)
        // A plain WebChromeClient; page navigation and errors go through AppWebViewClient.
        webView!!.webChromeClient = WebChromeClient()
        webView!!.webViewClient = AppWebViewClient()

        val context = getContext()
        // The push-messaging bridge object is only attached when a context is available at view
        // creation.
        context?.let {
            webView!!.addJavascriptInterface(
                FlareLaneJavascriptInterface(it, webView),
                FlareLaneJavascriptInterface.BRIDGE_NAME
            )
        }

        // 설정
        webView!!.settings?.let {
            // DOM Storage 설정
            it.domStorageEnabled = true
            // Javascript 설정
            it.javaScriptEnabled = true
            // 웹 뷰 레이아웃 라인 알고리즘 설정
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            // 개요 모드로 로드
            it.loadWithOverviewMode = true
            // 화면 줌 설정
            it.setSupportZoom(false)
            // 화면 비율 100%
            it.textZoom = 100
            // 와이드 뷰포트 사용
            it.useWideViewPort = true
            // 혼합 콘텐츠 차단
            it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // 쿠키를 허용할지 설정
        val cookieManager = CookieManager.getInstance()
        // CookieManager is process-wide, so this setting also affects every other WebView in the
        // app.
        cookieManager.setAcceptCookie(true)
        // third-party 쿠키 허용
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        // 초기 호출 URL이 있으면 로드
        if (!TextUtils.isEmpty(url)) {
            webView!!.loadUrl(url!!)
        }

        errorLayout = view.findViewById(R.id.error_layout)
        // The reload button goes to ReloadListener with this fragment and the context, which may
        // be null here.
        view.findViewById<View>(R.id.reload_btn)!!
            .setOnClickListener(ReloadListener(this, context))
        errorCodeText = view.findViewById(R.id.error_code_text)

        // Pops the first queued URL and handles it. handleUri pops the next entry when it
        // finishes, so a queue [a, b] runs a, then b, and then stops on the null pop. Commands run
        // as soon as the view is created and do not wait for the page to load.
        BridgeHandler().dispatchUrl(webView, multipleUrls?.let {
            if (it.isEmpty()) null else it.removeAt(0)
        })

        return view
    }

    /**
     * Updates stop while paused, but locationClient is kept so resumeLocation can restart them.
     */
    override fun onPause() {
        super.onPause()

        locationClient?.let {
            it.removeLocationUpdates(locationCallback)
        }
        if (isAdded && !TextUtils.isEmpty(onPauseScript)) {
            webView?.let {
                evaluateJs(it, onPauseScript)
            }
        }
    }

    /**
     * Only request code 3 (fine location) is handled. A grant is accepted only when the result
     * arrays name the permission as granted and a fresh self-check agrees; the grant then proceeds
     * to the settings check. Empty arrays, which can occur when the request is interrupted, count
     * as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            3 -> {
                val context = getContext()
                if (null != context && 0 < permissions.size &&
                    Manifest.permission.ACCESS_FINE_LOCATION == permissions[0] &&
                    0 < grantResults.size && PackageManager.PERMISSION_GRANTED == grantResults[0] &&
                    PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    checkLocationSettings(context)
                    return
                }

                // Each pending error receiver gets "PERMISSION_DENIED" once and is cleared.
                if (!TextUtils.isEmpty(gpsGetErrorScript)) {
                    callJs(webView, gpsGetErrorScript, "PERMISSION_DENIED")
                    gpsGetErrorScript = null
                }

                if (!TextUtils.isEmpty(gpsOnErrorScript)) {
                    callJs(webView, gpsOnErrorScript, "PERMISSION_DENIED")
                    gpsOnErrorScript = null
                }
            }
        }
    }

    /**
     * Inner class, so every branch reads and writes the enclosing fragment's fields directly; the
     * fragment field exposes that same instance.
     */
    inner class BridgeHandler() {
        @JvmField
        val fragment: WebViewFragment = this@WebViewFragment

        /**
         * Null or empty URLs are ignored. This is what stops the queue when the popped entry is
         * missing.
         */
        fun dispatchUrl(webView: WebView?, url: String?) {
            if (!TextUtils.isEmpty(url)) {
                handleUri(webView, Uri.parse(url))
            }
        }

        /**
         * Returns 0 for null, empty or unparsable input, for example "abc" or "3.5"; "12" gives
         * 12. Callers treat values of 0 or less as absent.
         */
        fun parseIntOrZero(value: String?): Int {
            var number = 0

            if (!TextUtils.isEmpty(value)) {
                try {
                    number = Integer.parseInt(value!!)
                } catch (ignore: NumberFormatException) {
                }
            }

            return number
        }

        /**
         * Turns a flat JSON object into a string map for the link template. It returns null for
         * empty or invalid JSON. Values go through optString, so {"n":3} maps "n" to "3", and
         * entries whose string form is empty are dropped.
         */
        fun makeJsonMap(json: String?): HashMap<String, String>? {
            if (TextUtils.isEmpty(json)) {
                return null
            }

            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject(json!!)
            } catch (ignore: JSONException) {
                return null
            }

            val map = HashMap<String, String>()

            for (key in jsonObject.keys()) {
                val value = jsonObject.optString(key)
                if (!TextUtils.isEmpty(value)) {
                    map[key] = value
                }
            }

            return map
        }

        /**
         * The first path segment selects the command. Most branches use three shared query
         * parameters: callback, url and transition. After the switch the next queued URL is
         * dispatched, but a branch that returns early skips that step, so the rest of the queue
         * waits until another command runs.
         */
        fun handleUri(webView: WebView?, uri: Uri) {
            val callbackScript = uri.getQueryParameter("callback")

            val urlString = uri.getQueryParameter("url")
            val transition = uri.getQueryParameter("transition")

            val url: String? = if (TextUtils.isEmpty(urlString)) {
                null
            } else {
                try {
                    // getQueryParameter has already decoded the value once, and this decodes it a
                    // second time. For example, "%2520" arrives as "%20" and ends up as a space,
                    // so a literal percent sign must be encoded twice by the page.
                    URLDecoder.decode(urlString, StandardCharsets.UTF_8.name())
                } catch (ignore: NullPointerException) {
                    null
                } catch (ignore: UnsupportedEncodingException) {
                    null
                }
            }

            val activity = getActivity()
            val context = getContext()

            val segments = uri.pathSegments

            when (segments[0]) {
                "this" -> {
                    // Posts a MessageDispatchRunnable with the WebView and the decoded URL to the
                    // UI thread.
                    if (null == activity || TextUtils.isEmpty(url)) {
                        return
                    }

                    activity.runOnUiThread(MessageDispatchRunnable(2, webView, url))
                }
                "start" -> {
                    // Opens url in a new WebViewActivity under request code 1. The remaining queue
                    // is drained into the child, so this screen's final dispatch finds nothing
                    // left. No callback is stored, so any successScript left from earlier runs
                    // when the child returns.
                    if (null == context || TextUtils.isEmpty(url)) {
                        return
                    }

                    startActivityForResult(
                        Intent(context, WebViewActivity::class.java)
                            .putExtra(Transition.TRANSITION_KEY, Transition.fromName(transition))
                            .putExtra(WebViewActivity.MULTIPLE_EXTRA, drainMultipleUrls(this@WebViewFragment))
                            .putExtra(WebViewActivity.URL_EXTRA, url),
                        1,
                        Transition.makeAnimationOptions(context, transition)
                    )
                }
                "finish", "finishForResult", "startFinish" -> {
                    // finish and finishForResult first apply the named transition's exit
                    // animation. startFinish keeps the current animation and opens url in a new
                    // WebViewActivity before this screen finishes. All three then set RESULT_OK
                    // and finish, and the parent continues the count chain in onActivityResult.
                    if (null == activity) {
                        return
                    }

                    if ("startFinish" != segments[0]) {
                        Transition.fromName(transition)?.let { type ->
                            transitionAnimRes = type.exitAnim
                        }
                    } else if (!TextUtils.isEmpty(url)) {
                        startActivityForResult(
                            Intent(activity, WebViewActivity::class.java)
                                .putExtra(
                                    Transition.TRANSITION_KEY,
                                    Transition.fromName(transition)
                                )
                                .putExtra(WebViewActivity.MULTIPLE_EXTRA, drainMultipleUrls(this@WebViewFragment))
                                .putExtra(WebViewActivity.URL_EXTRA, url),
                            1,
                            Transition.makeAnimationOptions(activity, transition)
                        )
                    }

                    // A missing count gives 0, which closes only this screen.
                    val count = parseIntOrZero(uri.getQueryParameter("count"))

                    activity.setResult(
                        Activity.RESULT_OK, Intent().also { intent ->
                            if (1 < count) {
                                intent.putExtra(FINISH_COUNT_KEY, count - 1)
                            }

                            if (("finishForResult" == segments[0]) &&
                                !TextUtils.isEmpty(callbackScript)
                            ) {
                                // Only finishForResult passes its callback up; the parent
                                // evaluates it in its own page once the chain stops.
                                intent.putExtra(CALLBACK_KEY, callbackScript)
                            }
                        })
                    activity.finish()
                }
                "main" -> {
                    // Returns to MainActivity. CLEAR_TOP with SINGLE_TOP brings back the existing
                    // instance instead of stacking a new one. An index from "1" to "5" selects a
                    // tab, and any other non-empty index writes a null tab extra. This screen is
                    // not finished here.
                    if (null == context) {
                        return
                    }

                    val intent = Intent(context, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

                    val index = uri.getQueryParameter("index")
                    if (!TextUtils.isEmpty(index)) {
                        intent.putExtra(
                            MainActivity.EXTRA_TAB, when (index) {
                                "1" -> MainActivity.MainTab.HOME
                                "2" -> MainActivity.MainTab.HISTORY
                                "3" -> MainActivity.MainTab.MESSENGER
                                "4" -> MainActivity.MainTab.PROMOTION
                                "5" -> MainActivity.MainTab.MORE
                                else -> null
                            }
                        )

                        // For the messenger tab the opponent names the chat room; one fixed alias
                        // is rewritten to "Operator" before it is passed on.
                        if ("3" == index) {
                            val opponent = uri.getQueryParameter("opponent")
                            if (!TextUtils.isEmpty(opponent)) {
                                intent.putExtra(
                                    MainActivity.CHAT_ROOM,
                                    if ("dangjib" == opponent) "Operator" else opponent
                                )
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra(MainActivity.MAIN_SCHEME, url)
                    }

                    // target is only read when after is present; both use the same "1" to "5" tab
                    // numbering as index.
                    val after = uri.getQueryParameter("after")
                    if (!TextUtils.isEmpty(after)) {
                        intent.putExtra(MainActivity.AFTER_DISMISS_TAB, after)

                        val target = uri.getQueryParameter("target")
                        if (!TextUtils.isEmpty(target)) {
                            intent.putExtra(
                                MainActivity.TARGET_TAB, when (target) {
                                    "1" -> MainActivity.MainTab.HOME
                                    "2" -> MainActivity.MainTab.HISTORY
                                    "3" -> MainActivity.MainTab.MESSENGER
                                    "4" -> MainActivity.MainTab.PROMOTION
                                    "5" -> MainActivity.MainTab.MORE
                                    else -> null
                                }
                            )
                        }
                    }
                    startActivity(intent, null)

                    Transition.fromName(transition)?.let { type ->
                        transitionAnimRes = type.exitAnim
                    }

                    // Skipped when the exit animation is NONE's, so the animation only changes
                    // when a real exit animation is set.
                    if (R.anim.activity_none != transitionAnimRes && null != activity) {
                        activity.overridePendingTransition(
                            R.anim.activity_none,
                            transitionAnimRes
                        )
                    }
                }
                "tel" -> {
                    // Opens the dialer with the number filled in; ACTION_DIAL does not place the
                    // call. A number without a scheme gets one, so "0212345678" becomes
                    // "tel:0212345678".
                    if (null == context) {
                        return
                    }

                    val dial = uri.getQueryParameter("dial")
                    if (TextUtils.isEmpty(dial)) {
                        return
                    }

                    val dialIntent = Intent(Intent.ACTION_DIAL)
                        .setData(
                            Uri.parse(
                                if (dial!!.startsWith("tel:")) {
                                    dial
                                } else {
                                    "tel:$dial"
                                }
                            )
                        )
                    // When no app can handle the intent, the page's error function gets
                    // "DIAL_NOT_RESOLVABLE" instead.
                    if (null != dialIntent.resolveActivity(context.packageManager)) {
                        startActivity(dialIntent, null)
                    } else {
                        callJs(webView, uri.getQueryParameter("error"), "DIAL_NOT_RESOLVABLE")
                    }
                }
                "chrome" -> {
                    // Opens url in a Custom Tab outside the WebView, so the page keeps its state.
                    if (null == context || TextUtils.isEmpty(url)) {
                        return
                    }

                    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
                }
                "share" -> {
                    // Shows the system chooser for plain text. The chooser title may be null when
                    // the page passes none.
                    val text = uri.getQueryParameter("text")
                    if (TextUtils.isEmpty(text)) {
                        return
                    }

                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, text),
                            uri.getQueryParameter("title")
                        ),
                        null
                    )
                }
                "header" -> {
                    // Gathers header values the page can attach to its own requests and sends them
                    // to the receiver as one JSON string. The app identifiers come from string
                    // resources, while version values and the platform name are fixed in code.
                    if (null == context) {
                        return
                    }

                    val arguments = HashMap<String, String>()
                    arguments["x-dangjib-application-id"] = context.getString(R.string.appheader)
                    arguments["x-dangjib-client-key"] = context.getString(R.string.clientheader)
                    arguments["x-dangjib-os-version"] = Build.VERSION.RELEASE
                    arguments["x-dangjib-device-type"] = "android"
                    arguments["x-dangjib-app-identifier"] = "com.calnotix.dangjib"

                    try {
                        // The app name is URL-encoded so it can be used as a header value; if
                        // encoding throws, the entry is simply left out.
                        arguments["x-dangjib-app-display-name"] =
                            URLEncoder.encode(
                                DParseInstallation.getAppName(),
                                StandardCharsets.UTF_8.name()
                            )
                    } catch (ignore: NullPointerException) {
                    } catch (ignore: UnsupportedEncodingException) {
                    }

                    arguments["x-dangjib-app-build-version"] = 500116.toString()
                    arguments["x-dangjib-app-display-version"] = "4.1.4"

                    // Installation id and session token are included only when they are present
                    // and not empty.
                    DParseInstallation.getInstallationIdInternal()?.let { installationId ->
                        if (!TextUtils.isEmpty(installationId)) {
                            arguments["x-dangjib-installation-id"] = installationId
                        }
                    }

                    DParseUser.getCurrentSessionToken()?.let { sessionToken ->
                        if (!TextUtils.isEmpty(sessionToken)) {
                            arguments["x-dangjib-session-token"] = sessionToken
                        }
                    }

                    callJs(
                        webView,
                        uri.getQueryParameter("receiver"),
                        Gson().toJson(arguments)
                    )
                }
                "session" -> {
                    if (2 <= segments.size) {
                        when (segments[1]) {
                            "require" -> {
                                // Opens RequireCustomerActivity under code 2. The scripts are
                                // stored after the launch, but the result only arrives after this
                                // handler returns, so onActivityResult sees them.
                                if (null == context) {
                                    return
                                }

                                startActivityForResult(
                                    Intent(context, RequireCustomerActivity::class.java)
                                        .putExtra(
                                            Transition.TRANSITION_KEY,
                                            Transition.fromName(transition)
                                        ),
                                    2,
                                    Transition.makeAnimationOptions(context, transition)
                                )

                                if (!TextUtils.isEmpty(callbackScript)) {
                                    successScript = callbackScript
                                }

                                val errorScript = uri.getQueryParameter("error")
                                if (!TextUtils.isEmpty(errorScript)) {
                                    failureScript = errorScript
                                }
                            }
                            "become" -> {
                                // Hands a non-empty token to SessionManager.become; ParseCallback
                                // gets this handler, the WebView, the URI and the callback script.
                                val sessionToken = uri.getQueryParameter("session")
                                if (!TextUtils.isEmpty(sessionToken)) {
                                    SessionManager.become(
                                        sessionToken,
                                        context,
                                        ParseCallback(this, webView, uri, callbackScript)
                                    )
                                }
                            }
                            "get" -> {
                                // A null or empty current token makes callJs call the receiver
                                // with no argument.
                                callJs(
                                    webView,
                                    uri.getQueryParameter("receiver"),
                                    DParseUser.getCurrentSessionToken()
                                )
                            }
                            "clear" -> {
                                // Clears the session before running the callback, so the page's
                                // script already sees the signed-out state.
                                SessionManager.clear()
                                if (!TextUtils.isEmpty(callbackScript)) {
                                    evaluateJs(webView, callbackScript)
                                }
                            }
                        }
                    }
                }
                "password" -> {
                    // Same pattern as session/require, but with code 6, so the shared 2/6 branch
                    // in onActivityResult handles the result.
                    if (null == context) {
                        return
                    }

                    startActivityForResult(
                        Intent(context, ChangePasswordActivity::class.java)
                            .putExtra(Transition.TRANSITION_KEY, Transition.fromName(transition)),
                        6,
                        Transition.makeAnimationOptions(context, transition)
                    )

                    if (!TextUtils.isEmpty(callbackScript)) {
                        successScript = callbackScript
                    }

                    val errorScript = uri.getQueryParameter("error")
                    if (!TextUtils.isEmpty(errorScript)) {
                        failureScript = errorScript
                    }
                }
                "multiple" -> {
                    // Replaces the queue with query parameters "1" through "size". The final
                    // dispatch in this same call starts it right away. A missing number becomes a
                    // null entry that stops the chain: with size=3 and only "1" and "3" given, u1
                    // runs, the null pop ends it, and u3 waits.
                    val size = parseIntOrZero(uri.getQueryParameter("size"))

                    if (size <= 0) {
                        return
                    }

                    multipleUrls =
                        ArrayList<String?>().also { list ->
                            for (i in 1..size) {
                                list.add(uri.getQueryParameter(Integer.toString(i)))
                            }
                        }
                }
                "dynamicLink" -> {
                    // Delivers the stored deep link once and then clears it. An empty link makes
                    // callJs call the receiver with no argument.
                    val deepLinkUrl = MainApplication.deepLinkUrl
                    callJs(
                        webView,
                        uri.getQueryParameter("receiver"),
                        if (TextUtils.isEmpty(deepLinkUrl)) "" else deepLinkUrl
                    )
                    MainApplication.deepLinkUrl = null
                }
                "startForResult" -> {
                    // Like start, but a non-empty callback is stored as successScript, which runs
                    // when the child returns under code 1.
                    if (null == context || TextUtils.isEmpty(url)) {
                        return
                    }

                    startActivityForResult(
                        Intent(context, WebViewActivity::class.java)
                            .putExtra(Transition.TRANSITION_KEY, Transition.fromName(transition))
                            .putExtra(WebViewActivity.MULTIPLE_EXTRA, drainMultipleUrls(this@WebViewFragment))
                            .putExtra(WebViewActivity.URL_EXTRA, url),
                        1,
                        Transition.makeAnimationOptions(context, transition)
                    )

                    if (TextUtils.isEmpty(callbackScript)) {
                        return
                    }

                    successScript = callbackScript
                }
                "backPressed" -> {
                    // A missing callback parameter unregisters the back handler.
                    this@WebViewFragment.backPressedScript = callbackScript
                }
                "gps" -> {
                    // get and on record their receivers (and an error receiver if given), then go
                    // to the settings check when fine location is granted or ask for it under code
                    // 3. Without a receiver they do nothing.
                    if (null == context) {
                        return
                    }

                    if (2 <= segments.size) {
                        val receiver = uri.getQueryParameter("receiver")
                        val error = uri.getQueryParameter("error")

                        when (segments[1]) {
                            "get", "on" -> {
                                if (!TextUtils.isEmpty(receiver)) {
                                    when (segments[1]) {
                                        "on" -> {
                                            this@WebViewFragment.gpsOnScript = receiver

                                            if (!TextUtils.isEmpty(error)) {
                                                this@WebViewFragment.gpsOnErrorScript = error
                                            }
                                        }
                                        "get" -> {
                                            this@WebViewFragment.gpsGetScript = receiver

                                            if (!TextUtils.isEmpty(error)) {
                                                this@WebViewFragment.gpsGetErrorScript = error
                                            }
                                        }
                                    }

                                    if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                                            context,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                        )
                                    ) {
                                        checkLocationSettings(context)
                                    } else {
                                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 3)
                                    }
                                }
                            }
                            "off" -> {
                                // Updates stop only when no one-shot get is pending. Otherwise
                                // locationCallback stops them after delivering that fix, because
                                // gpsOnScript is cleared here.
                                if (TextUtils.isEmpty(this@WebViewFragment.gpsGetScript)) {
                                    locationClient?.let { client ->
                                        client.removeLocationUpdates(locationCallback)
                                        locationClient = null
                                    }
                                }

                                this@WebViewFragment.gpsOnScript = null
                                this@WebViewFragment.gpsOnErrorScript = null

                                if (!TextUtils.isEmpty(callbackScript)) {
                                    evaluateJs(webView, callbackScript)
                                }
                            }
                        }
                    }
                }
                "payment" -> {
                    // Stores the receivers and opens PayActivity under code 5 with the payment
                    // url. A missing error parameter leaves any earlier error receiver in place.
                    if (null == context || TextUtils.isEmpty(url)) {
                        return
                    }

                    this@WebViewFragment.paymentScript =
                        uri.getQueryParameter("receiver")

                    val errorScript = uri.getQueryParameter("error")
                    if (!TextUtils.isEmpty(errorScript)) {
                        this@WebViewFragment.paymentErrorScript = errorScript
                    }

                    startActivityForResult(
                        Intent(context, PayActivity::class.java)
                            .putExtra(Transition.TRANSITION_KEY, Transition.fromName(transition))
                            .putExtra(PayActivity.PAYMENT_URL_EXTRA, url),
                        5,
                        Transition.makeAnimationOptions(context, transition)
                    )
                }
                "messenger" -> {
                    // messenger/open starts ChatActivity directly, not for a result, with the same
                    // alias rewrite to "Operator" as the main command.
                    if (2 <= segments.size) {
                        when (segments[1]) {
                            "open" -> {
                                if (null == context) {
                                    return
                                }

                                val opponent = uri.getQueryParameter("opponent")
                                if (!TextUtils.isEmpty(opponent)) {
                                    startActivity(
                                        Intent(context, ChatActivity::class.java)
                                            .putExtra(
                                                Transition.TRANSITION_KEY,
                                                Transition.fromName(transition)
                                            )
                                            .putExtra(
                                                "com.calnotix.dangjib.chatRoom",
                                                if ("dangjib" == opponent) "Operator" else opponent
                                            ),
                                        Transition.makeAnimationOptions(context, transition)
                                    )
                                }
                            }
                        }
                    }
                }
                "analytics" -> {
                    // Logs a screen_view event. When the page gives no screenClass, the host
                    // activity's simple class name is used; screenName is passed as given, even
                    // when null.
                    if (null == activity) {
                        return
                    }

                    val screenParams = Bundle()
                    screenParams.putString(
                        FirebaseAnalytics.Param.SCREEN_NAME,
                        uri.getQueryParameter("screenName")
                    )
                    val screenClass = uri.getQueryParameter("screenClass")
                    screenParams.putString(
                        FirebaseAnalytics.Param.SCREEN_CLASS,
                        if (TextUtils.isEmpty(screenClass)) activity.javaClass.simpleName else screenClass
                    )
                    FirebaseAnalytics.getInstance(activity)
                        .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenParams)
                }
                "debug" -> {
                    // Changes remote debugging for every WebView in the process, not just this
                    // one.
                    if (2 <= segments.size) {
                        when (segments[1]) {
                            "on" -> {
                                WebView.setWebContentsDebuggingEnabled(true)
                            }
                            "off" -> {
                                WebView.setWebContentsDebuggingEnabled(false)
                            }
                        }
                    }
                }
                "lifecycle" -> {
                    // Registers or clears the script that the matching lifecycle method runs;
                    // unknown hook names are ignored.
                    if (2 <= segments.size) {
                        when (segments[1]) {
                            "onStart" -> {
                                this@WebViewFragment.onStartScript = callbackScript
                            }
                            "onResume" -> {
                                this@WebViewFragment.onResumeScript = callbackScript
                            }
                            "onPause" -> {
                                this@WebViewFragment.onPauseScript = callbackScript
                            }
                            "onStop" -> {
                                this@WebViewFragment.onStopScript = callbackScript
                            }
                        }
                    }
                }
                "overlay" -> {
                    // Width and height must both be given as positive integers, so "0" or "abc"
                    // cancels the command. cancelable is set only when the value parses as true,
                    // case-insensitively.
                    if (null == context || TextUtils.isEmpty(url)) {
                        return
                    }

                    val widthParam = uri.getQueryParameter("width")
                    val heightParam = uri.getQueryParameter("height")

                    if (TextUtils.isEmpty(widthParam) || TextUtils.isEmpty(heightParam)) {
                        return
                    }

                    val width = parseIntOrZero(widthParam)
                    val height = parseIntOrZero(heightParam)

                    if (width <= 0 || height <= 0) {
                        return
                    }

                    val cancelableParam = uri.getQueryParameter("cancelable")

                    // Uses request code 1, so the overlay shares the finish-count chain and
                    // successScript handling with child WebViewActivity screens.
                    startActivityForResult(
                        Intent(context, WebViewOverlayActivity::class.java)
                            .putExtra(WebViewOverlayActivity.WIDTH_EXTRA, width)
                            .putExtra(WebViewOverlayActivity.HEIGHT_EXTRA, height)
                            .putExtra(WebViewActivity.URL_EXTRA, url)
                            .also { intent ->
                                if (java.lang.Boolean.parseBoolean(cancelableParam)) {
                                    intent.putExtra(
                                        WebViewOverlayActivity.CANCELABLE_EXTRA,
                                        true
                                    )
                                }
                            }
                            .putExtra(
                                Transition.TRANSITION_KEY,
                                Transition.fromName(transition)
                            )
                            .putExtra(
                                WebViewActivity.MULTIPLE_EXTRA,
                                drainMultipleUrls(this@WebViewFragment)
                            ),
                        1,
                        Transition.makeAnimationOptions(context, transition)
                    )

                    // The dismissed script becomes successScript and runs when the overlay returns
                    // under code 1.
                    val dismissedScript = uri.getQueryParameter("dismissed")
                    if (!TextUtils.isEmpty(dismissedScript)) {
                        successScript = dismissedScript
                    }
                }
                "kakao" -> {
                    if (2 <= segments.size) {
                        when (segments[1]) {
                            "link" -> {
                                // Sends a custom link template. The id must parse to a positive
                                // long, so "0", "-5" and "abc" all stop here. The args and server
                                // parameters are flat JSON objects turned into maps, and
                                // LinkCallback receives the result or the error.
                                if (null == context) {
                                    return
                                }

                                val id = uri.getQueryParameter("id")
                                val identifier: Long =
                                    if (TextUtils.isEmpty(id)) 0L else try {
                                        id!!.toLong()
                                    } catch (ignore: NumberFormatException) {
                                        0L
                                    }

                                if (identifier <= 0L) {
                                    return
                                }

                                ToastHelper.show(context, getString(R.string.link_sending))

                                val linkService = LinkClient.instance
                                val args = makeJsonMap(uri.getQueryParameter("args"))
                                val serverArgs = makeJsonMap(uri.getQueryParameter("server"))
                                val callback = LinkCallback(this, webView, uri, callbackScript)
                                linkService.customTemplate(context, identifier, args, serverArgs) { linkResult, error ->
                                    callback.invoke(linkResult, error)
                                }
                            }
                            "ad" -> {
                                // Ad events need a third segment and an initialized tracker. Each
                                // event fills in only the optional fields the page supplies;
                                // purchase sends a single product and only when a name is given.
                                if (3 <= segments.size) {
                                    if (!KakaoAdTracker.isInitialized()) {
                                        return
                                    }

                                    val tag = uri.getQueryParameter("tag")
                                    when (segments[2]) {
                                        "viewContent" -> {
                                            KakaoAdTracker.getInstance().sendEvent(ViewContent()
                                                .also { content ->
                                                    if (!TextUtils.isEmpty(tag)) {
                                                        content.tag = tag
                                                    }

                                                    val contentId = uri.getQueryParameter("contentId")
                                                    if (!TextUtils.isEmpty(contentId)) {
                                                        content.content_id = contentId
                                                    }
                                                })
                                        }
                                        "purchase" -> {
                                            KakaoAdTracker.getInstance().sendEvent(Purchase()
                                                .also { purchase ->
                                                    if (!TextUtils.isEmpty(tag)) {
                                                        purchase.tag = tag
                                                    }

                                                    val name = uri.getQueryParameter("name")
                                                    if (!TextUtils.isEmpty(name)) {
                                                        val product = Product()
                                                        product.name = name
                                                        purchase.products = Arrays.asList(product)
                                                    }
                                                })
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 대기 중인 다음 명령을 이어서 처리
            dispatchUrl(webView, multipleUrls?.let {
                if (it.isEmpty()) null else it.removeAt(0)
            })
        }
    }

    /**
     * Routes page navigation to the bridge and turns load failures into the error layout and a
     * Crashlytics report.
     */
    inner class AppWebViewClient : WebViewClient() {
        @JvmField
        val fragment: WebViewFragment = this@WebViewFragment

        /**
         * A bridge URL is any https URL on the bridge host; path, port and query are not checked
         * here.
         */
        fun isBridgeUri(uri: Uri?): Boolean =
            null != uri && "https" == uri.scheme && "dangjib" == uri.host

        // 브리지를 부를 수 있는 페이지: 앱의 웹 페이지(web_origin과 scheme, host, port가 같은 곳)
        fun isTrustedPage(pageUrl: String?): Boolean {
            val origin = Uri.parse(this@WebViewFragment.getContext()?.getString(R.string.web_origin) ?: return false)
            val page = Uri.parse(pageUrl ?: return false)
            return origin.scheme == page.scheme && origin.host == page.host && origin.port == page.port
        }

        fun handleError(
            view: WebView?,
            request: WebResourceRequest?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            // Only the four listed codes and an ordinary host-lookup failure lead to the error
            // screen and the report; every other code goes straight to the default handling.
            when (errorCode) {
                WebViewClient.ERROR_BAD_URL,
                WebViewClient.ERROR_UNSUPPORTED_SCHEME,
                WebViewClient.ERROR_TIMEOUT,
                WebViewClient.ERROR_CONNECT -> {
                    // 아래에서 오류 화면 표시 및 보고
                }
                WebViewClient.ERROR_HOST_LOOKUP -> {
                    // A bridge URL that was loaded rather than intercepted fails its host lookup.
                    // It is passed to shouldOverrideUrlLoading, so the command still goes through
                    // the same origin check.
                    if (isBridgeUri(Uri.parse(failingUrl))) {
                        shouldOverrideUrlLoading(view, failingUrl)
                        return
                    }
                }
                else -> {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    return
                }
            }

            val context = this@WebViewFragment.getContext()

            // The legacy callback gives no request, so its errors are treated as main-frame
            // failures.
            if ((null == request || request.isForMainFrame)) {
                this@WebViewFragment.errorLayout?.let {
                    it.visibility = View.VISIBLE
                    this@WebViewFragment.errorCodeText?.let { errorCodeText ->
                        errorCodeText.text = String.format(
                            Locale.getDefault(),
                            "(%d)",
                            errorCode
                        )
                    }
                }

                context?.let {
                    Toast.makeText(
                        it,
                        String.format(
                            Locale.getDefault(),
                            "%s (%d)",
                            this@WebViewFragment.getString(R.string.server_unknown_error),
                            errorCode
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // These values become Crashlytics custom keys before the exception is recorded, so
            // they appear with that report.
            val error = HashMap<String, String?>()
            error["errorCode"] = errorCode.toString()
            error["description"] = description
            error["failingUrl"] = failingUrl

            context?.let { notNullContext ->
                WebViewCompat.getCurrentWebViewPackage(notNullContext)?.let { packageInfo ->
                    error["wv.packageName"] = packageInfo.packageName

                    // On Android P and later the long version code is read, because the int field
                    // is deprecated there.
                    error["wv.versionCode"] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        PackageInfoCompat.getLongVersionCode(packageInfo).toString()
                    } else {
                        @Suppress("DEPRECATION")
                        packageInfo.versionCode.toString()
                    }

                    error["wv.firstInstallTime"] =
                        DParseDateFormat.getInstance().format(packageInfo.firstInstallTime)
                    error["wv.lastUpdateTime"] =
                        DParseDateFormat.getInstance().format(packageInfo.lastUpdateTime)
                }
            }

            val crashlytics = FirebaseCrashlytics.getInstance()
            for ((key, value) in error) {
                crashlytics.setCustomKey(key, value)
            }
            val exception = IllegalStateException(
                String.format(
                    Locale.getDefault(),
                    "webView\$onReceivedError : %d",
                    errorCode
                )
            )
            crashlytics.recordException(exception)

            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // The per-request callback on API 23 and later; it passes the request so subresource
            // errors skip the error screen.
            handleError(
                view,
                request,
                error.errorCode,
                error.description.toString(),
                request.url.toString()
            )
        }

        @Suppress("OverridingDeprecatedMember")
        override fun onReceivedError(
            view: WebView, errorCode: Int, description: String, failingUrl: String
        ) {
            // The legacy callback passes no request, so handleError treats every error it reports
            // as main-frame.
            handleError(
                view,
                null,
                errorCode,
                description,
                failingUrl
            )
        }

        @SuppressLint("QueryPermissionsNeeded")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // Any navigation hides the error layout, including one started by the reload button.
            errorLayout?.let {
                if (View.VISIBLE == it.visibility) {
                    it.visibility = View.GONE
                }
            }

            val uri = Uri.parse(url)

            // 다른 곳의 페이지가 부른 브리지 명령은 실행하지 않고 막는다
            if (isBridgeUri(uri) && !isTrustedPage(view?.url)) {
                // A bridge URL from a page outside the web origin is marked handled but runs
                // nothing.
                return true
            }

            // Every other URL, whether bridge or not, is given to UrlDispatchRunnable on a new
            // thread.
            Thread(UrlDispatchRunnable(this, uri, view)).start()

            // Returning true stops the WebView from loading bridge and intent: URLs itself; any
            // other URL loads normally.
            return isBridgeUri(uri) || (null != uri && "intent" == uri.scheme)
        }
    }

    companion object {
        /**
         * Carries a finishForResult script up the activity chain until a screen stops the chain
         * and evaluates it.
         */
        @JvmField
        val CALLBACK_KEY = WebViewFragment::class.java.canonicalName + ".CALLBACK"
        @JvmField
        val FINISH_COUNT_KEY = WebViewFragment::class.java.canonicalName + ".FINISH_COUNT"

        /**
         * Copies the queue before clearing it, then sets the field to null. The child activity
         * receives the copy, and this fragment's final dispatch in handleUri finds nothing.
         * Returns null when there is no queue.
         */
        @JvmStatic
        fun drainMultipleUrls(fragment: WebViewFragment): ArrayList<String?>? =
            fragment.multipleUrls?.let {
                ArrayList(it).also { _ ->
                    it.clear()
                    fragment.multipleUrls = null
                }
            }

        // 500ms 간격, 높은 정확도(100)의 위치 요청
        @JvmStatic
        fun createLocationRequest(): LocationRequest {
            // The same request is used for the settings check and for every update request, so
            // both agree on interval and priority.
            return LocationRequest.create().setInterval(500L).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }

        /**
         * Writes the keys that onCreate reads. The enum is Serializable, and null values for any
         * of the three are allowed.
         */
        @JvmStatic
        fun newInstance(
            url: String?,
            transition: Transition?,
            multipleUrl: ArrayList<String>?
        ) =
            WebViewFragment().also {
                it.setArguments(
                    Bundle().also { arguments ->
                        arguments.putString("url", url)
                        arguments.putSerializable("transition", transition)
                        arguments.putStringArrayList("multiple", multipleUrl)
                    }
                )
            }
    }
}
