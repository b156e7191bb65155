/*
 * Holds the application-wide component and runs member injection once, before the rest of
 * application startup. The component manager builds its component lazily from the supplier on
 * first request, and onCreate injects ahead of super.onCreate so injected state is ready for later
 * setup.
 */
package app.di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.cs.bd.modular.MyApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager componentManager;
    /**
     * Guards hiltInternalInject so that repeated calls inject only once.
     */
    private boolean injected;

    public BaseApplication() {
        this.injected = false;
        this.componentManager = new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
                return new GeneratedInjector();
            }
        });
    }

    public GeneratedComponentManager<Object> componentManager() {
        return componentManagerImpl();
    }

    public final ApplicationComponentManager componentManagerImpl() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerImpl().generatedComponent();
    }

    public void hiltInternalInject() {
        if (!this.injected) {
            this.injected = true;
            // Relies on the supplied component being a ComponentInjector, which GeneratedInjector
            // is.
            ComponentInjector injector = (ComponentInjector) generatedComponent();
            MyApp app = (MyApp) this;
            injector.inject();
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection runs before super.onCreate so superclass startup already sees injected
        // members.
        hiltInternalInject();
        super.onCreate();
    }
}
