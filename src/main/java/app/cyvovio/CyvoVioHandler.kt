/*
 * Marker interface for a module handler that adds nothing to ModuleHandler.
 */
package app.cyvovio

import module.ModuleHandler

public interface CyvoVioHandler : ModuleHandler
