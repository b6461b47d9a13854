/*
 * Walks a view tree and hooks each view by type: text fields get the shared accessibility delegate
 * plus a text watcher, spinners a selection listener, progress bars an event recorded at once
 * (seek bars also a change listener), and every other view only the delegate. The delegate turns
 * focus on a text field into a new input session and turns clicks into tap events. Each recorder
 * appends to a list on the shared form session, creating the session and the list as needed. One
 * input session is open at a time; it is held in the companion and is closed by the next focus or
 * by submitInputSession. The companion also stores merchant and environment settings and starts
 * device data collection under a fresh session id.
 */
package analytics.tracking

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import app.analytics.events.ButtonTapEvent
import app.analytics.events.CompoundButtonEvent
import app.analytics.events.FormSubmission
import app.analytics.events.ImageViewTapEvent
import app.analytics.events.InputSessionEvent
import app.analytics.events.ProgressBarEvent
import app.analytics.events.SpinnerSelectEvent
import app.analytics.events.TextTapEvent
import app.analytics.util.SessionHelper
import app.analytics.util.TimeUtils
import androidx.preference.PreferenceManager
import com.riskcheck.analytics.DataCollector
import sdk.core.app.AppContextHolder
import java.util.Collections
import java.util.WeakHashMap

/**
 * Attaches to a screen's views and records each interaction into AnalyticsState.formSession.
 * Clicks and focus are observed through an accessibility delegate, so the views' own listeners
 * stay in place. A view is tracked once, however often the screen is attached again.
 */
class FormAnalyticsTracker(private val context: Context) {

    /**
     * Attaches nothing; of the constructors, only the (view, context) one walks a view tree.
     */
    constructor(activity: Activity) : this(activity as Context)

    /**
     * Views are hooked only here, at construction, so views added to the tree later are not
     * tracked unless a new tracker is built over them.
     */
    constructor(view: View, context: Context) : this(context) {
        attach(view)
    }

    /**
     * Creates the shared form session on first use, so events recorded before any other code sets
     * one still land in a session.
     */
    private fun session(): FormSubmission =
        AnalyticsState.formSession ?: FormSubmission().also { AnalyticsState.formSession = it }

    private fun attach(view: View) {
        // tracked.add returns false for a view already seen, so a repeated attach skips its hooks
        // but still descends into its children below.
        if (tracked.add(view)) when (view) {
            is EditText -> trackInput(view)
            is Spinner -> trackSpinner(view)
            is ProgressBar -> trackProgress(view)
            else -> view.accessibilityDelegate = delegate
        }
        // Children of adapter views are not walked; a Spinner is observed only through its
        // selection listener.
        if (view is ViewGroup && view !is AdapterView<*>) {
            for (i in 0 until view.childCount) attach(view.getChildAt(i))
        }
    }

    /**
     * One delegate is shared by all hooked views; calling super first keeps the default
     * accessibility behaviour, and the delegate only observes.
     */
    private val delegate = object : View.AccessibilityDelegate() {
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            super.sendAccessibilityEvent(host, eventType)
            when {
                // Focusing a field closes any open input session and opens one for this field.
                eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED && host is EditText -> startInputSession(host)
                // A click on any other view goes to recordClick.
                eventType == AccessibilityEvent.TYPE_VIEW_CLICKED -> recordClick(host)
            }
        }
    }

    private fun recordClick(view: View) {
        val now = TimeUtils.getCurrentTime()
        val session = session()
        // Branch order matters: CompoundButton is a Button, and EditText is a TextView, so the
        // narrower types come first. EditText clicks record nothing, because input is tracked
        // through focus and text changes. Views of types not listed match no branch.
        when (view) {
            is CompoundButton -> {
                // Each list is read, appended to and written back, so a null list on a fresh
                // session is replaced by a new one.
                val list = session.compound_button_sessions ?: ArrayList()
                // CompoundButton toggles before its click event is sent, so isChecked is the new
                // state here and its negation the previous one.
                list.add(CompoundButtonEvent(SessionHelper.getUUID(), view.text?.toString(), now, !view.isChecked,
                    view.isChecked, view.id, view.javaClass.simpleName, height = view.height, width = view.width))
                session.compound_button_sessions = list
            }
            is android.widget.Button -> {
                val list = session.button_sessions ?: ArrayList()
                list.add(ButtonTapEvent(SessionHelper.getUUID(), view.text?.toString(), now, view.id,
                    view.javaClass.simpleName, view.height, view.width))
                session.button_sessions = list
            }
            is EditText -> Unit
            is TextView -> {
                val list = session.text_sessions ?: ArrayList()
                list.add(TextTapEvent(SessionHelper.getUUID(), view.text?.toString(), now, view.id,
                    view.javaClass.simpleName, height = view.height, width = view.width))
                session.text_sessions = list
            }
            is ImageView -> {
                val list = session.image_sessions ?: ArrayList()
                list.add(ImageViewTapEvent(SessionHelper.getUUID(), now, view.id, view.javaClass.simpleName, view.height, view.width))
                session.image_sessions = list
            }
        }
    }

    private fun trackInput(field: EditText) {
        // The field gets the shared delegate too, so that focus opens its input session; the
        // watcher below records the typing.
        field.accessibilityDelegate = delegate
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The open session is reused only if it belongs to this field by view id; typing
                // without a preceding focus event starts a new session, which closes the previous
                // one.
                val input = openInput?.takeIf { it.element_id == field.id } ?: startInputSession(field)
                val now = TimeUtils.getCurrentTime()
                // Fewer characters inserted than replaced counts as a deletion, e.g. a backspace
                // with before 1 and count 0.
                if (count < before) input.epoch_deletions.add(now)
                // A net insertion counts as a keystroke. The gap to the previous keystroke is
                // stored from the second keystroke on, e.g. keys at 1000 and 1250 ms store 250.
                if (count > before) {
                    if (input.first_character_timestamp == 0L) input.first_character_timestamp = now
                    else input.ms_difference_between_characters.add((now - input.last_character_timestamp).toInt())
                    input.last_character_timestamp = now
                    input.epoch_input_keys.add(now)
                    // More than one net character in a single change, e.g. pasting "abc" into an
                    // empty field (count 3, before 0), is flagged as a paste.
                    if (count - before > 1) input.is_pasted = true
                }
                // Every change is counted as a tapped key here, including deletions and
                // same-length replacements.
                input.all_epoch_input_keys.add(now)
                input.number_of_keys_tapped++
                input.input_length = s?.length ?: 0
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun trackSpinner(spinner: Spinner) {
        // A spinner that already has a listener keeps it, and its selections then go unrecorded.
        if (spinner.onItemSelectedListener != null) return
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val session = session()
                val list = session.spinner_sessions ?: ArrayList()
                val now = TimeUtils.getCurrentTime()
                list.add(SpinnerSelectEvent(SessionHelper.getUUID(), now, selected_item_index = position,
                    selected_item_timestamp = now, element_id = spinner.id, height = spinner.height, width = spinner.width))
                session.spinner_sessions = list
            }
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    private fun trackProgress(bar: ProgressBar) {
        // One event per bar is added when the view is attached, holding its starting progress. For
        // a SeekBar the listener below then updates that same event object in place, so the list
        // entry shows the latest drag.
        val list = session().progressbar_sessions ?: ArrayList()
        val event = ProgressBarEvent(SessionHelper.getUUID(), TimeUtils.getCurrentTime(), element_id = bar.id,
            initial_progress = bar.progress, current_progress = bar.progress, max_progress = bar.max,
            view_type = bar.javaClass.simpleName, height = bar.height, width = bar.width)
        list.add(event)
        session().progressbar_sessions = list
        // setOnSeekBarChangeListener holds a single listener, so this replaces any listener set on
        // the seek bar before.
        if (bar is SeekBar) bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Tells touch drags from other user changes; without a touch start, each user change
            // sets both the begin and the end time.
            private var touching = false
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                touching = true
                event.progressbar_tap_begin_timestamp = TimeUtils.getCurrentTime()
            }
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Changes made from code are ignored, so only user moves update current_progress.
                if (!fromUser) return
                val now = TimeUtils.getCurrentTime()
                if (!touching) event.progressbar_tap_begin_timestamp = now
                event.progressbar_tap_end_timestamp = now
                event.current_progress = progress
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                touching = false
                event.progressbar_tap_end_timestamp = TimeUtils.getCurrentTime()
            }
        })
    }

    /**
     * Closes any open session first, so at most one input session is open across all trackers. The
     * focus method is recorded as a tap whether the session began from focus or from typing.
     */
    private fun startInputSession(field: EditText): InputSessionEvent {
        submitInputSession()
        val now = TimeUtils.getCurrentTime()
        return InputSessionEvent(SessionHelper.getUUID(), field.id, now, now, focus_method = AnalyticsState.FOCUS_BY_TAP,
            view_type = field.javaClass.simpleName, input_length = field.length(), height = field.height, width = field.width)
            .also { openInput = it }
    }

    /** Closes the open input session and adds it to the form session. */
    fun submitInputSession() {
        val input = openInput ?: return
        // Cleared before the steps below, so each input session is submitted at most once.
        openInput = null
        input.focus_stop_timestamp = TimeUtils.getCurrentTime()
        // E.g. focus from 10000 to 13500 ms gives 3500 ms; with input_length 7 the next line sets
        // 500 ms per character.
        input.ms_total_time_focused = (input.focus_stop_timestamp - input.focus_start_timestamp).toInt()
        // Skipped for empty input, which would otherwise divide by zero.
        if (input.input_length > 0) input.current_ms_per_character = input.ms_total_time_focused.toFloat() / input.input_length
        val list = session().input_sessions ?: ArrayList()
        list.add(input)
        session().input_sessions = list
    }

    companion object {
        /** The default preferences' key of the analytics collection endpoint. */
        const val COLLECTION_URL_KEY = "collection_url"
        /**
         * Lives in the companion, so it is shared by every tracker instance; whichever tracker
         * next starts or submits a session closes it.
         */
        private var openInput: InputSessionEvent? = null
        /**
         * Weak keys let views be garbage-collected along with their screens while still blocking a
         * second attach of a live view.
         */
        private val tracked: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())

        @JvmStatic
        fun setMerchantId(merchantId: String) {
            AnalyticsState.merchantId = merchantId
        }

        @JvmStatic
        fun setEnvironment(environment: Int) {
            // The endpoint is read from preferences only at this call, so later changes to the
            // preference are picked up only by calling this again. Without an app context the
            // endpoint becomes null.
            AnalyticsState.environment = environment
            // Payloads are posted only where the setting names a collection endpoint.
            AnalyticsState.collectionUrl = AppContextHolder.get()?.let {
                PreferenceManager.getDefaultSharedPreferences(it).getString(COLLECTION_URL_KEY, null)
            }
        }

        @JvmStatic
        fun getSessionId(): String? = AnalyticsState.sessionId

        @JvmStatic
        fun getDeviceDataCollectionStatus(): AnalyticsCollector.CollectionStatus? = AnalyticsState.deviceDataCollectionStatus

        /** Collects device data for a new session id; device data itself only when the session asks for it. */
        @JvmStatic
        fun startDeviceDataCollection(
            context: Context,
            onCompletion: (String) -> Unit,
            onFailure: (String, DataCollector.DataCollectionError) -> Unit
        ) {
            // A random UUID with its four dashes removed leaves 32 hex characters.
            val sessionId = SessionHelper.getUUID().replace("-", "")
            AnalyticsState.sessionId = sessionId
            AnalyticsState.deviceDataCollectionStatus = AnalyticsCollector.CollectionStatus.STARTED
            // Passes whatever merchant id setMerchantId last stored in AnalyticsState.
            val collector = DataCollector(context, AnalyticsState.merchantId, AnalyticsState.collectDeviceDataForSession)
            // The result reaches the caller through DeviceDataCallback. That callback is given the
            // collector, an AnalyticsCollector for this context and both caller callbacks.
            collector.collectForSession(sessionId, DeviceDataCallback(collector, AnalyticsCollector(context), onCompletion, onFailure))
        }
    }
}
