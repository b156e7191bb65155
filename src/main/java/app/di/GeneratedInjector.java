/*
 * Component whose inject step is empty, so injecting changes nothing.
 */
package app.di;

public final class GeneratedInjector extends InjectorBase {
    @Override
    public final void inject() {
    }
}
