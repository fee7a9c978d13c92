/*
 * Component factory that hands the container to the transport registrar's c method and returns
 * whatever it builds.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;

public final class TransportFactoryA implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return TransportRegistrar.c(componentContainer);
    }
}
