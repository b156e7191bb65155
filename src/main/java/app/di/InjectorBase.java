package app.di;

import app.componenttypes.ComponentHolder;

public abstract class InjectorBase implements ComponentInjector, ComponentHolder {
}
