/*
 * Builds a Firebase component from the container and chooses the registrar by kind: 0 goes to the
 * transport registrar, and any other value goes to the messaging registrar.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

public final class SwitchComponentFactory implements ComponentFactory {
    public final int kind;

    public SwitchComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (kind) {
            // Only an exact 0 selects transport; negative and unknown kinds all fall through to
            // messaging.
            case 0:
                return TransportRegistrar.b(componentContainer);
            default:
                return FirebaseMessagingRegistrar.a(componentContainer);
        }
    }
}
