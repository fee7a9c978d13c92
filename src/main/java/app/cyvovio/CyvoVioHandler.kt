package app.cyvovio

import core.ModuleHandler

/**
 * Adds no members to ModuleHandler.
 */
public interface CyvoVioHandler : ModuleHandler
