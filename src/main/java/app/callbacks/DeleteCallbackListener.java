/*
 * Follows the Hilt builder contract: service(...) records the service and returns this for
 * chaining, and build checks that it was set.
 */
package app.callbacks;

import android.app.Service;

import app.di.ServiceComponentImpl;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builder of the service component; the service must be set before build.
 */
public final class DeleteCallbackListener implements ServiceComponentBuilder {
    public Service service;

    @Override
    public ServiceComponentBuilder service(Service service) {
        // A null service throws NullPointerException here, before build is reached.
        this.service = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public ServiceComponent build() {
        // Throws IllegalStateException when service(...) was never called.
        Preconditions.checkBuilderRequirement(service, Service.class);
        return new ServiceComponentImpl();
    }
}
