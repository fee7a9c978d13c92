package com.miteria.ssolib.Model.ModelChangePass;

/** The service's plain {"response": "..."} answer. */
public class ModelChangePass {
    /**
     * Null when the answer has no response key.
     */
    public String response;
}
