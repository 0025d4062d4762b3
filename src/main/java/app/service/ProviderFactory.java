package app.service;

import android.content.ComponentName;

import core.PrimaryServiceProvider;
import core.SecondaryServiceProvider;
import core.Service;

import di.Provider;

import factory.ServiceFactory;

import remote.ServiceBinder;

import runtime.CopyPass;
import runtime.MainPass;
import runtime.ServiceBundle;
import runtime.ServiceDependency;

/**
 * The two constructors fill the same five fields with different kinds of objects.
 */
public final class ProviderFactory implements ServiceFactory {
    public Object firstProvider;
    public Object secondProvider;
    public Object thirdProvider;
    public Object fourthProvider;
    public Object extraProvider;

    public ProviderFactory(Provider fourthProvider, Provider extraProvider) {
        PrimaryServiceProvider primary = PrimaryServiceProvider.InstanceHolder.INSTANCE;
        SecondaryServiceProvider secondary = SecondaryServiceProvider.InstanceHolder.INSTANCE;
        MainPass mainPass = MainPass.InstanceHolder.INSTANCE;
        this.firstProvider = primary;
        this.secondProvider = secondary;
        this.thirdProvider = mainPass;
        this.fourthProvider = fourthProvider;
        this.extraProvider = extraProvider;
    }

    @Override // factory.ServiceFactory
    public final Object get() {
        return new ServiceBundle(
                (Service) ((Provider) this.firstProvider).get(),
                (Service) ((Provider) this.secondProvider).get(),
                (CopyPass) ((Provider) this.thirdProvider).get(),
                (ServiceDependency) ((Provider) this.fourthProvider).get(),
                (Provider) this.extraProvider
        );
    }

    /**
     * extraProvider stays null and firstProvider is a plain Object here.
     */
    public ProviderFactory(ServiceBinder binder, ServiceCallback callback, ComponentName componentName) {
        this.firstProvider = new Object();
        this.secondProvider = binder;
        this.thirdProvider = callback;
        this.fourthProvider = componentName;
        this.extraProvider = null;
    }
}
