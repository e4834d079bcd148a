/*
 * Exposes the application context through the Guice Injector interface. Instance and provider
 * lookups turn a Guice key into a bean type plus a name qualifier and ask the context, and member
 * injection goes straight to the context. The binding, scope, converter, element and
 * child-injector queries throw UnsupportedOperationException. GuiceModuleBinder uses the static
 * qualifier and bean helpers too, so the beans it registers are found under the same qualifier.
 */
package io.micronaut.guice;

import com.google.inject.*;
import com.google.inject.Module;
import com.google.inject.name.Named;
import com.google.inject.spi.*;
import io.micronaut.context.ApplicationContext;
import io.micronaut.context.BeanContext;
import io.micronaut.context.Qualifier;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.qualifiers.Qualifiers;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Guice {@link Injector} backed by the application context.
 */
public final class MicronautInjector implements Injector {
    private final ApplicationContext applicationContext;

    public MicronautInjector(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    static <T> Qualifier<T> qualifier(Key<?> key) {
        Annotation annotation = key.getAnnotation();
        return key.getAnnotationType() == null ? Qualifiers.none() : Qualifiers.byName(annotation instanceof Named named
            ? named.value() : key.hasAttributes() ? annotation.toString() : key.getAnnotationType().getName());
    }

    @SuppressWarnings("unchecked")
    static <T> T bean(BeanContext context, Key<T> key) {
        return (T) context.getBean(Argument.of(key.getTypeLiteral().getType()), qualifier(key));
    }

    @Override
    public void injectMembers(Object instance) {
        // Member injection is delegated to the context, the same way the members injectors below
        // work.
        applicationContext.inject(instance);
    }

    @Override
    public <T> MembersInjector<T> getMembersInjector(TypeLiteral<T> typeLiteral) {
        return applicationContext::inject;
    }

    @Override
    public <T> MembersInjector<T> getMembersInjector(Class<T> type) {
        return applicationContext::inject;
    }

    /**
     * Binding introspection throws here, as do the scope, converter, element and child-injector
     * methods below.
     */
    @Override
    public Map<Key<?>, Binding<?>> getBindings() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Key<?>, Binding<?>> getAllBindings() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> Binding<T> getBinding(Key<T> key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> Binding<T> getBinding(Class<T> type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> Binding<T> getExistingBinding(Key<T> key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> List<Binding<T>> findBindingsByType(TypeLiteral<T> type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> Provider<T> getProvider(Key<T> key) {
        // The provider resolves on every get, so a prototype bean is built anew for each call.
        return () -> getInstance(key);
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> type) {
        return () -> getInstance(type);
    }

    @Override
    public <T> T getInstance(Key<T> key) {
        return bean(applicationContext, key);
    }

    @Override
    public <T> T getInstance(Class<T> type) {
        // A key made from a class carries no annotation, so the lookup uses Qualifiers.none().
        return getInstance(Key.get(type));
    }

    @Override
    public Injector getParent() {
        // No parent injector exists; every lookup ends at the context.
        return null;
    }

    @Override
    public Injector createChildInjector(Iterable<? extends Module> modules) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Injector createChildInjector(Module... modules) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Class<? extends Annotation>, Scope> getScopeBindings() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<TypeConverterBinding> getTypeConverterBindings() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Element> getElements() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<TypeLiteral<?>, List<InjectionPoint>> getAllMembersInjectorInjectionPoints() {
        throw new UnsupportedOperationException();
    }
}
