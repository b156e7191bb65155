/*
 * Base type joining the injector contract with the generated-component marker.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

public abstract class InjectorBase implements ComponentInjector, GeneratedComponent {
}
