package app.di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.cs.bd.modular.MyApp;

import app.componenttypes.ComponentProvider;

public abstract class BaseApplication extends Application implements ComponentProvider {
    private final dagger.hilt.android.internal.managers.l1ll11lI1Il_2 componentManager;
    private boolean injected;

    public BaseApplication() {
        this.injected = false;
        this.componentManager = new dagger.hilt.android.internal.managers.l1ll11lI1Il_2(new dagger.hilt.android.internal.managers.l1IIIIlllIII_2() {
        });
    }

    public ComponentProvider componentManager() {
        return componentManagerImpl();
    }

    public final dagger.hilt.android.internal.managers.l1ll11lI1Il_2 componentManagerImpl() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerImpl().generatedComponent();
    }

    public void hiltInternalInject() {
        if (!this.injected) {
            this.injected = true;
            ComponentInjector injector = (ComponentInjector) generatedComponent();
            MyApp app = (MyApp) this;
            injector.inject();
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        hiltInternalInject();
        super.onCreate();
    }
}
