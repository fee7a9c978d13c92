package module

/**
 * The common type of the SDK's optional modules' handlers (in-app, RTT, geofence, inbox, push amp,
 * cards). The core loads each module's implementation by class name and checks it against this
 * type; a module that is not part of the build leaves its handler null.
 */
interface ModuleHandler
