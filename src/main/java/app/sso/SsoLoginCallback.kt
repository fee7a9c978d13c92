package app.sso

import analytics.EventTracker
import android.view.View
import app.sso2.SSOHelperImp
import com.miteria.ssolib.Model.SSOcallback
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import conditions.Condition
import conditions.ConditionValue
import conditions.DateValue
import device.DeviceType
import device.OutputDeviceState
import devicestate.DeviceDetector
import devicestate.DeviceInfoFactory
import errors.ErrorLogger
import evaluation.DateRangeEvaluator
import kotlin.jvm.internal.UiModeHolder
import logging.Logger2 as AppLog
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class SsoLoginCallback : SSOcallback {

    /** The object this callback works on: an [SSOHelperImp] or a [Condition]. */
    var context: Any? = null

    constructor(context: Any?) {
        this.context = context
    }

    constructor()

    /**
     * Called by the SSO library once the user has logged in.
     *
     * @param accesstoken access token
     * @param expiry      token expiry
     * @param idToken     id token
     */
    override fun AccessToken(
        accesstoken: String?,
        expiry: String?,
        idToken: String?
    ) {
        // The cast throws ClassCastException if this callback was built with a Condition or no
        // context; only an SSOHelperImp works here.
        val listener = (context as SSOHelperImp).ssoHelperCallbackListener
        AppLog.tag("sso")
        AppLog.debug("sso token received :: expiry :: $expiry")
        val fragment = listener.homeFragment
        fragment.ssoHelper.getUserDetails()
        EventTracker.track(fragment, "login")
        // Set before loginHandled so any reader seeing the fragment handled also sees the
        // logged-in flag.
        HomeFragment.isLoggedIn = true
        fragment.loginHandled = true
    }

    /**
     * Logs an error message reported by the SSO library.
     *
     * @param errorMessage message
     */
    override fun ErrorMessage(errorMessage: String?) {
        // Fails if the callback listener was never set
        (context as SSOHelperImp).ssoHelperCallbackListener
        AppLog.tag("sso")
        AppLog.error("sso $errorMessage")
    }

    /**
     * Check if TV has output device
     *
     * @return JSONObject has noOutputDevice field
     */
    fun getOutputDeviceStatus(view: View): JSONObject {
        // We only set the flag to true if we are running on a TV
        // and detected no output device.
        var noOutputDevice = false
        // All four zero arguments; the returned object gains the noOutputDevice field below.
        val eventData = DeviceInfoFactory.create(0, 0, 0, 0)

        val uiModeManager = UiModeHolder.uiModeManager
        // With no UiModeManager the device counts as OTHER, so noOutputDevice stays false.
        val deviceType = if (uiModeManager != null) {
            // 1 and 4 are Configuration.UI_MODE_TYPE_NORMAL and UI_MODE_TYPE_TELEVISION
            when (uiModeManager.currentModeType) {
                1 -> DeviceType.MOBILE
                4 -> DeviceType.CTV
                else -> DeviceType.OTHER
            }
        } else {
            DeviceType.OTHER
        }
        // Non-TV devices never consult DeviceDetector and always report false.
        val output = if (deviceType != DeviceType.CTV) {
            OutputDeviceState.UNKNOWN
        } else {
            DeviceDetector.outputDeviceState
        }
        // Only NOT_DETECTED sets the flag; UNKNOWN and any other state leave it false.
        when (output) {
            OutputDeviceState.NOT_DETECTED -> {
                noOutputDevice = true
            }

            else -> {}
        }
        // A failed put is logged and the object is still returned without the field.
        try {
            eventData.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            ErrorLogger.log("Error with setting output device status", e)
        }
        return eventData
    }

    /**
     * Evaluates the [Condition] in [context] for the "exists" and "is" comparisons.
     */
    fun evaluateValue(actual: Any?): Boolean {
        // Throws ClassCastException unless context holds a Condition.
        val condition = context as Condition
        val expected = condition.value
        val comparison = condition.comparison
        val actualValue = ConditionValue(actual)
        val expectedValue = ConditionValue(expected)
        var matches = true
        // Any comparison other than "exists" or "is" returns false.
        if (comparison != "exists") {
            if (comparison != "is") {
                return false
            }
            // "is" matches only when both values compare equal, e.g. 5 and 5.
            if (actualValue.compareTo(expectedValue) != 0) {
                matches = false
            }
        } else if (actualValue.parsedValue() == null) {
            matches = false
        }
        return matches
    }

    /**
     * Evaluates the date [Condition] in [context] against [actual].
     */
    fun evaluateDate(actual: Any?): Boolean {
        var matches = true
        val condition = context as Condition
        val valueType = condition.valueType
        val value = condition.value
        val secondValue = condition.secondValue
        val comparison = condition.comparison
        // Only used for formatDate and isSameDay.
        val evaluator = DateRangeEvaluator<Any>(null)
        val actualDate = DateValue(actual, valueType, comparison, null)
        val firstDate = DateValue(value, valueType, comparison, null)
        val secondDate = DateValue(secondValue, valueType, comparison, null)
        when (comparison) {
            "inTheLast" -> {
                // "inTheLast" spans from the first date up to now, now as the upper bound.
                val now = evaluator.formatDate(Date())
                return DateRangeEvaluator.isBetween(
                    actualDate, firstDate, DateValue(now, "absolute", "inTheLast", null)
                )
            }

            "inTheNext" -> {
                // For "inTheNext" the first date is the upper bound and now is the lower bound.
                firstDate.isUpperBound = true
                val now = evaluator.formatDate(Date())
                return DateRangeEvaluator.isBetween(
                    actualDate, DateValue(now, "absolute", "inTheNext", null), firstDate
                )
            }

            "before" -> {
                // "before" is strict: an actual equal to the first date does not match.
                firstDate.isUpperBound = true
                if (actualDate.compareTo(firstDate) >= 0) {
                    matches = false
                }
            }

            "exists" -> if (actualDate.parsedValue() == null) {
                matches = false
            }

            "between" -> {
                // For relative_past the second value is the earlier bound, so bounds are swapped
                // and the first date is marked upper.
                if (valueType == "relative_past") {
                    firstDate.isUpperBound = true
                    return DateRangeEvaluator.isBetween(actualDate, secondDate, firstDate)
                }
                if (valueType == "relative_future") {
                    // For relative_future the second date is the upper bound with bounds in given
                    // order.
                    secondDate.isUpperBound = true
                }
                return DateRangeEvaluator.isBetween(actualDate, firstDate, secondDate)
            }

            "on" -> return evaluator.isSameDay(actualDate, firstDate)
            "after" -> if (actualDate.compareTo(firstDate) <= 0) {
                matches = false
            }

            "today" -> return evaluator.isSameDay(actualDate, firstDate)
            else -> return false
        }
        return matches
    }
}
