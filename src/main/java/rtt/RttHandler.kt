package rtt

import android.content.Context
import database.DatabaseManager
import model.SdkComponents
import module.ModuleHandler

/**
 * Implementations live outside this package. RttHandlerLoader creates them by reflection, so an
 * implementation needs a public no-argument constructor.
 */
interface RttHandler : ModuleHandler {
    /**
     * Invoked when a user log out the application.
     * */
    fun onLogout(context: Context, sdkComponents: SdkComponents)

    /**
     * Invoked on database migration from old to newer version.
     * */
    fun onDatabaseMigration(
        context: Context,
        oldSdkComponents: SdkComponents,
        newSdkComponents: SdkComponents,
        oldDatabase: DatabaseManager,
        newDatabase: DatabaseManager
    )

    /**
     * Clear the user's data when required.
     * */
    fun clearData(context: Context, sdkComponents: SdkComponents)

    /**
     * Takes only a Context, unlike the other callbacks, so it cannot rely on SdkComponents.
     */
    fun initialiseModule(context: Context)

    fun onInitialised()

    /**
     * Invoked when the application is opened.
     * */
    fun onAppOpen(context: Context, sdkComponents: SdkComponents)
}
