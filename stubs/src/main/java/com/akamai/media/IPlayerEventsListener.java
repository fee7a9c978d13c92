// Stand-in for the Akamai AMP player SDK's player-event listener (the SDK is not served here).
package com.akamai.media;

/** Told of player events by their code; returns whether it handled the event. */
public interface IPlayerEventsListener {
    boolean onPlayerEvent(int eventType);

    boolean onPlayerExtendedEvent(int eventType, int arg1, int arg2);
}
