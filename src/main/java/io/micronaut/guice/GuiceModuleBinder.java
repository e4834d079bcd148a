/*
 * Turns Guice module configuration into application context beans. The constructor records every
 * module through a recording binder and stops with a CreationException at the first recorded error
 * message. It then registers a bean definition for each binding it can supply, points provider
 * lookups at the context and registers a startup listener. That listener later calls onStartup,
 * which performs requested member injections and creates eager singletons, so those steps run only
 * after every binding is registered. The Binder methods forward to the recording binder kept in
 * the binder field, which is set only while the modules are being recorded.
 */
package io.micronaut.guice;

import com.google.inject.*;
import com.google.inject.Module;
import com.google.inject.binder.*;
import com.google.inject.matcher.Matcher;
import com.google.inject.spi.*;
import io.micronaut.context.ApplicationContext;
import io.micronaut.context.RuntimeBeanDefinition;
import io.micronaut.context.annotation.Prototype;
import io.micronaut.context.event.ApplicationEventListener;
import io.micronaut.context.event.StartupEvent;
import io.micronaut.core.reflect.ReflectionUtils;
import io.micronaut.core.type.Argument;
import io.micronaut.runtime.event.annotation.EventListener;
import jakarta.inject.Singleton;
import org.aopalliance.intercept.MethodInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Supplier;

import static io.micronaut.guice.MicronautInjector.bean;

/**
 * Configures the Guice modules of the application context and registers their bindings as beans.
 */
public final class GuiceModuleBinder implements Binder {
    private final ApplicationContext applicationContext;
    /**
     * Recorded elements, kept after construction because onStartup walks them a second time.
     */
    private final List<Element> elements;
    /**
     * Recording binder captured inside the getElements callback; the forwarding Binder methods
     * depend on it, and it stays null until that callback runs.
     */
    private Binder binder;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public GuiceModuleBinder(ApplicationContext applicationContext, List<Module> modules) {
        this.applicationContext = applicationContext;
        // The lambda is the module passed to getElements; it must save the recording binder before
        // installing, because install forwards to the binder field.
        this.elements = Elements.getElements(recordingBinder -> {
            binder = recordingBinder;
            modules.forEach(this::install);
        });
        for (Element element : elements) {
            // Errors added with addError are recorded as Message elements; the first one aborts
            // construction, so no later binding is registered.
            if (element instanceof Message message) {
                throw new CreationException(List.of(message));
            } else if (element instanceof Binding<?> binding) {
                // Binding kinds for which supplier returns null are skipped and get no bean
                // definition.
                Supplier<?> supplier = supplier(binding);
                if (supplier != null) {
                    Key<?> key = binding.getKey();
                    // Singleton-scoped bindings, eager ones included, become singleton beans and
                    // all others prototypes, so an unscoped provider runs once per lookup.
                    RuntimeBeanDefinition.Builder builder = RuntimeBeanDefinition.builder(Argument.of(key.getTypeLiteral().getType()), (Supplier) supplier)
                        .scope(Scopes.isSingleton(binding) ? Singleton.class : Prototype.class);
                    // Keys without a binding annotation stay unqualified and are found with
                    // Qualifiers.none(); annotated keys get the same name qualifier that bean uses
                    // when looking them up.
                    if (key.getAnnotationType() != null) {
                        builder.qualifier(MicronautInjector.qualifier(key));
                    }
                    applicationContext.registerBeanDefinition(builder.build());
                }
            } else if (element instanceof ProviderLookup lookup) {
                // Providers taken from the binder during configuration resolve their key from the
                // context each time they are called.
                lookup.initializeDelegate(() -> bean(applicationContext, lookup.getKey()));
            }
        }
        // no annotation processor generates the adapter that hands the StartupEvent to the @EventListener method
        applicationContext.registerBeanDefinition(RuntimeBeanDefinition.builder(Argument.of(ApplicationEventListener.class, StartupEvent.class),
            () -> (ApplicationEventListener<StartupEvent>) event -> applicationContext.getBeanDefinition(GuiceModuleBinder.class)
                .getRequiredMethod("onStartup", StartupEvent.class).invoke(this, event)).build());
    }

    /**
     * Builds a lazy factory for a binding, so any bean it refers to only has to exist when the
     * binding's own bean is first requested.
     */
    private Supplier<?> supplier(Binding<?> binding) {
        if (binding instanceof InstanceBinding<?> instance) {
            return instance::getInstance;
        } else if (binding instanceof LinkedKeyBinding<?> linked) {
            // Each call fetches the linked key's bean, such as Impl for a Runnable bound to Impl.
            return () -> bean(applicationContext, linked.getLinkedKey());
        } else if (binding instanceof ProviderKeyBinding<?> provider) {
            // Fetches the provider bean, then asks it for the value.
            return () -> bean(applicationContext, provider.getProviderKey()).get();
        } else if (binding instanceof ProviderInstanceBinding<?> provider) {
            if (provider.getUserSuppliedProvider() instanceof ProvidesMethodBinding<?> method) {
                // Calls the @Provides method reflectively with each dependency fetched as a bean;
                // xx(@Named("n") int n) receives 2 and returns "xx".
                return () -> ReflectionUtils.invokeInaccessibleMethod(method.getEnclosingInstance(), method.getMethod(),
                    method.getDependencies().stream().map(dependency -> bean(applicationContext, dependency.getKey())).toArray());
            }
            // Any other user-supplied provider is called directly on each request.
            return provider.getUserSuppliedProvider()::get;
        }
        // Remaining binding kinds have no supplier here.
        return null;
    }

    /**
     * Runs on the startup event through the listener registered in the constructor. Requested
     * instances get member injection from the context. Each binding whose scoping is eager
     * singleton is fetched once so that its instance is created at startup. The visitor returns
     * null for every other scoping, which Boolean.TRUE.equals treats as false.
     */
    @EventListener
    void onStartup(StartupEvent event) {
        for (Element element : elements) {
            if (element instanceof InjectionRequest<?> request) {
                applicationContext.inject(request.getInstance());
            } else if (element instanceof Binding<?> binding && Boolean.TRUE.equals(binding.acceptScopingVisitor(new DefaultBindingScopingVisitor<Boolean>() {
                @Override
                public Boolean visitEagerSingleton() {
                    return true;
                }
            }))) {
                bean(applicationContext, binding.getKey());
            }
        }
    }

    @Override
    public void bindInterceptor(Matcher<? super Class<?>> classMatcher, Matcher<? super Method> methodMatcher, MethodInterceptor... interceptors) {
        // Forwards to the recording binder held in binder, as do the other Binder methods except
        // the members-injector ones.
        binder.bindInterceptor(classMatcher, methodMatcher, interceptors);
    }

    @Override
    public void bindScope(Class<? extends Annotation> annotationType, Scope scope) {
        binder.bindScope(annotationType, scope);
    }

    @Override
    public <T> LinkedBindingBuilder<T> bind(Key<T> key) {
        return binder.bind(key);
    }

    @Override
    public <T> AnnotatedBindingBuilder<T> bind(TypeLiteral<T> typeLiteral) {
        return binder.bind(typeLiteral);
    }

    @Override
    public <T> AnnotatedBindingBuilder<T> bind(Class<T> type) {
        return binder.bind(type);
    }

    @Override
    public AnnotatedConstantBindingBuilder bindConstant() {
        return binder.bindConstant();
    }

    @Override
    public <T> void requestInjection(TypeLiteral<T> type, T instance) {
        binder.requestInjection(type, instance);
    }

    @Override
    public void requestInjection(Object instance) {
        binder.requestInjection(instance);
    }

    @Override
    public void requestStaticInjection(Class<?>... types) {
        binder.requestStaticInjection(types);
    }

    @Override
    public void install(Module module) {
        binder.install(module);
    }

    @Override
    public Stage currentStage() {
        return binder.currentStage();
    }

    @Override
    public void addError(String message, Object... arguments) {
        binder.addError(message, arguments);
    }

    @Override
    public void addError(Throwable t) {
        binder.addError(t);
    }

    @Override
    public void addError(Message message) {
        binder.addError(message);
    }

    @Override
    public <T> Provider<T> getProvider(Key<T> key) {
        return binder.getProvider(key);
    }

    @Override
    public <T> Provider<T> getProvider(Dependency<T> dependency) {
        return binder.getProvider(dependency);
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> type) {
        return binder.getProvider(type);
    }

    @Override
    public <T> MembersInjector<T> getMembersInjector(TypeLiteral<T> typeLiteral) {
        // Members injectors are not recorded; they inject through the application context
        // directly.
        return applicationContext::inject;
    }

    @Override
    public <T> MembersInjector<T> getMembersInjector(Class<T> type) {
        return applicationContext::inject;
    }

    @Override
    public void convertToTypes(Matcher<? super TypeLiteral<?>> typeMatcher, TypeConverter converter) {
        binder.convertToTypes(typeMatcher, converter);
    }

    @Override
    public void bindListener(Matcher<? super TypeLiteral<?>> typeMatcher, TypeListener listener) {
        binder.bindListener(typeMatcher, listener);
    }

    @Override
    public void bindListener(Matcher<? super Binding<?>> bindingMatcher, ProvisionListener... listeners) {
        binder.bindListener(bindingMatcher, listeners);
    }

    @Override
    public Binder withSource(Object source) {
        return binder.withSource(source);
    }

    @Override
    public Binder skipSources(Class<?>... classesToSkip) {
        return binder.skipSources(classesToSkip);
    }

    @Override
    public PrivateBinder newPrivateBinder() {
        return binder.newPrivateBinder();
    }

    @Override
    public void requireExplicitBindings() {
        binder.requireExplicitBindings();
    }

    @Override
    public void disableCircularProxies() {
        binder.disableCircularProxies();
    }

    @Override
    public void requireAtInjectOnConstructors() {
        binder.requireAtInjectOnConstructors();
    }

    @Override
    public void requireExactBindingAnnotations() {
        binder.requireExactBindingAnnotations();
    }

    @Override
    public void scanModulesForAnnotatedMethods(ModuleAnnotatedMethodScanner scanner) {
        binder.scanModulesForAnnotatedMethods(scanner);
    }
}
