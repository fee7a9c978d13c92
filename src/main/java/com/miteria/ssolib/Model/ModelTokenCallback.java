package com.miteria.ssolib.Model;

/** Receives a token: the refresh result through Token, the id-token result through one of the others. */
public interface ModelTokenCallback {
    void Token(ModelToken token);

    /**
     * Every outcome method gets the same ModelToken; its returnCode and error tell the case.
     */
    void success(ModelToken token);

    void noRefreshToken(ModelToken token);

    void expired(ModelToken token);

    void serverError(ModelToken token);

    void unknownError(ModelToken token);
}
