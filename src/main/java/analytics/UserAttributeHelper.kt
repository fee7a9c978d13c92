package analytics

import android.content.Context
import android.content.ContextWrapper
import attributes.AttributeTypeResolver
import attributes.SetAliasAction
import attributes.SetUniqueIdAction
import app.analytics.PrimaryNodeLogSupplier
import app.analytics.SessionCreationLogSupplier
import app.analytics.SessionExpiryLogSupplier
import date.InvalidDateLogSupplier
import functions.MessageProvider
import logging.Logger
import model.SdkComponents
import model.UserAttribute
import core.SdkInstanceRegistry
import attributes.UserAttributeHandler
import tasks.AnalyticsEvent
import text.StringUtils
import utils.DateParser

object UserAttributeHelper {

    /**
     * @param appId app id of the SDK instance to use
     * @param alias Any value associated with the users
     * */
    fun setAlias(context: Context, alias: String, appId: String) {
        // Returns silently when no instance matches the app id, so nothing is tracked or logged.
        val instanceMeta = SdkInstanceRegistry.getInstance(appId) ?: return
        val sdkInstance = SdkInstanceRegistry.getController(instanceMeta)
        // The alias is stored under the same unique id key as setUniqueId, with its type taken
        // from the value.
        val userAttribute =
            UserAttribute("USER_ATTRIBUTE_UNIQUE_ID", alias, AttributeTypeResolver.typeOf(alias))
        try {
            val eventRegistry = sdkInstance.eventRegistry
            // Work runs through the task handler; the catch only covers failures while scheduling
            // it, not in the action itself.
            eventRegistry.instance.taskHandler.execute(
                AnalyticsEvent("SET_ALIAS", false, SetAliasAction(eventRegistry, context, userAttribute))
            )
        } catch (e: Throwable) {
            // Scheduling failures are logged at level 1 and not rethrown, so callers never see
            // them.
            instanceMeta.logger.log(1, e, message = PrimaryNodeLogSupplier(sdkInstance, 19))
        }
    }

    /**
     * @param attributeValue [String][java.lang.String] attributeValue data types: String
     * */
    fun setUniqueId(sdkInstance: SdkComponents, context: Context, attributeValue: String) {
        // Unlike setAlias, there is no early return here; the instance is looked up straight from
        // the given components.
        val controller = SdkInstanceRegistry.getController(sdkInstance)
        val userAttribute =
            UserAttribute(
                "USER_ATTRIBUTE_UNIQUE_ID", attributeValue,
                AttributeTypeResolver.typeOf(attributeValue)
            )
        try {
            val eventRegistry = controller.eventRegistry
            eventRegistry.instance.taskHandler.execute(
                AnalyticsEvent(
                    "SET_UNIQUE_ID", false,
                    SetUniqueIdAction(0, context, eventRegistry, userAttribute)
                )
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e, message = SessionCreationLogSupplier(controller, 13))
        }
    }

    /**
     * Shared path for all attribute tracking; setUserAttribute and the default-instance variant
     * both end here.
     */
    fun trackAttribute(
        context: Context,
        userAttribute: UserAttribute,
        sdkInstance: SdkComponents
    ) {
        val controller = SdkInstanceRegistry.getController(sdkInstance)
        try {
            val eventRegistry = controller.eventRegistry
            eventRegistry.instance.taskHandler.execute(
                AnalyticsEvent(
                    "TRACK_ATTRIBUTE", false,
                    Runnable { UserAttributeHandler(eventRegistry.instance).handleAttribute(context, userAttribute) }
                )
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e, message = SessionExpiryLogSupplier(controller, 10))
        }
    }

    /**
     * @param name name of the attribute
     * @param value value of the attribute
     * @param appId app id of the SDK instance to use
     * @param context Application context
     * */
    fun setUserAttribute(
        context: Context,
        name: String,
        value: Any,
        appId: String
    ) {
        // An unknown app id drops the attribute with no log.
        val instanceMeta = SdkInstanceRegistry.getInstance(appId) ?: return
        val userAttribute =
            UserAttribute(name, value, AttributeTypeResolver.typeOf(value))
        trackAttribute(context, userAttribute, instanceMeta)
    }

    /**
     * Tracks user attribute for the default instance.
     * @param context Application context
     * @param attributeName name of the attributeName
     * @param attributeValue value of the attributeName
     */
    fun setUserAttributeForDefaultInstance(
        context: ContextWrapper,
        attributeName: String,
        attributeValue: String
    ) {

        // With no current instance, the call returns without tracking.
        val sdkInstanceIdentifiers = SdkInstanceRegistry.defaultInstance ?: return

        try {

            val userAttribute =
                UserAttribute(attributeName, attributeValue, AttributeTypeResolver.typeOf(attributeValue))

            trackAttribute(context, userAttribute, sdkInstanceIdentifiers)
        } catch (e: Throwable) {
            // Logged through the default instance's own logger, since no controller is looked up
            // here.
            sdkInstanceIdentifiers.logger.log(1, e, message = SetUserAttributeMessage)
        }
    }

    /**
     * Tracks user attribute with date. Parse the ISO date sent as attributeValue attribute and
     * store it
     * @param context Application context
     * @param attributeName name of the attributeName
     * @param attributeValue value of the attributeName
     * @param appId app id of the SDK instance to use
     * */
    fun setUserAttributeIsoDate(
        context: Context,
        attributeName: String,
        attributeValue: String,
        appId: String
    ) {
        try {
            // Empty values are skipped without a log.
            if (!StringUtils.isEmpty(attributeValue)) {
                try {
                    if (StringUtils.isEmpty(attributeValue)) return
                    val parsedDate = DateParser.parse(attributeValue)
                    // A parsed time of -1 or less counts as invalid, and the attribute is dropped.
                    if (parsedDate.time <= -1) return
                } catch (e: Throwable) {
                    // Parse failures are logged with the raw value and stop the call, so
                    // setUserAttribute is never reached.
                    Logger.print(message = InvalidDateLogSupplier(attributeValue, 0))
                    return
                }
                // The string is parsed a second time here and the date object, not the string, is
                // tracked.
                setUserAttribute(context, attributeName, DateParser.parse(attributeValue), appId)
            }
        } catch (e: Throwable) {
            // Catches anything thrown by the outer steps, including setUserAttribute, so callers
            // never see an exception.
            Logger.print(1, e, message = UserAttributeIsoDateMessage)
        }
    }

    object UserAttributeIsoDateMessage : MessageProvider {
        override fun invoke(): Any {
            return "Core_MoEAnalyticsHelper setUserAttributeISODate() : "
        }
    }
}
