package com.miteria.ssolib.Model.requireMents;

/** The client requirements answer: {"response": {...}}. */
public class ModelClientRequireMents {
    /**
     * Null when the answer has no response key.
     */
    public Response response;
}
