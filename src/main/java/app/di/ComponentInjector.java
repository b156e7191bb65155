/*
 * Contract for a component that performs member injection on demand.
 */
package app.di;

public interface ComponentInjector {
    void inject();
}
