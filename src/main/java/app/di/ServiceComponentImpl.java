/*
 * Empty marker implementing Hilt's ServiceComponent and GeneratedComponent.
 */
package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceComponentImpl implements ServiceComponent, GeneratedComponent {
}
