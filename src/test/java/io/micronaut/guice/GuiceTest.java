package io.micronaut.guice;

import com.google.inject.*;
import com.google.inject.Module;
import com.google.inject.name.Named;
import io.micronaut.context.ApplicationContext;
import io.micronaut.module.info.MicronautModuleInfoLoader;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static com.google.inject.name.Names.named;
import static io.micronaut.inject.qualifiers.Qualifiers.*;
import static org.junit.jupiter.api.Assertions.*;

class GuiceTest {
    static class Impl implements Runnable { public void run() { } }
    static class Hi implements Provider<String> { public String get() { return "hi"; } }

    static ApplicationContext start(Module module) {
        // Registers the module together with Impl and Hi instances, so the linked binding to Impl
        // and the provider binding to Hi find those beans.
        return ApplicationContext.builder().singletons(module, new Impl(), new Hi()).start();
    }

    final Module bindings = new AbstractModule() {
        protected void configure() {
            bind(Runnable.class).to(Impl.class);
            bind(String.class).annotatedWith(named("hi")).toProvider(Hi.class);
            // The constant 2 becomes the Integer bean named n, which the xx method below receives
            // so that it repeats "x" twice.
            bindConstant().annotatedWith(named("n")).to(2);
            install(new AbstractModule() {
                @Provides @Named("xx") String xx(@Named("n") int n) { return "x".repeat(n); }
            });
        }
    };

    @Test
    void listsModuleInfo() {
        // Checks that the module metadata loader lists this module under its id and expected
        // version.
        assertTrue(MicronautModuleInfoLoader.getAllModules().stream().anyMatch(m ->
            m.getId().equals("io.micronaut.guice:micronaut-guice") && m.getVersion().equals("2.0.0-M1")));
    }

    @Test
    void bindingsBecomeBeans() {
        try (var context = start(bindings)) {
            // Unannotated keys register without a qualifier, so none() finds the Runnable.
            assertInstanceOf(Impl.class, context.getBean(Runnable.class, none()));
            assertEquals("hi", context.getBean(String.class, byName("hi")));
            assertEquals(2, context.getBean(Integer.class, byName("n")));
            assertEquals("xx", context.getBean(String.class, byName("xx")));
        }
    }

    @Test
    void eagerSingletonAndUnscopedProvider() {
        var made = new AtomicInteger();
        try (var context = start(new AbstractModule() {
            protected void configure() {
                bind(AtomicInteger.class).toProvider(() -> new AtomicInteger(made.incrementAndGet())).asEagerSingleton();
                bind(StringBuilder.class).toProvider(StringBuilder::new);
            }
        })) {
            // The provider ran exactly once during startup, although no AtomicInteger bean was
            // requested.
            assertEquals(1, made.get());
            // Unscoped bindings are prototypes, so each lookup calls the provider again.
            assertNotSame(context.getBean(StringBuilder.class), context.getBean(StringBuilder.class));
        }
    }

    @Test
    void addErrorFailsStart() {
        var error = assertThrows(Exception.class, () -> start(new AbstractModule() {
            protected void configure() { addError("broken"); }
        }));
        // The addError text appears in the message of the startup failure.
        assertTrue(error.getMessage().contains("broken"));
    }

    @Test
    void injectorReturnsBindings() {
        try (var context = start(bindings)) {
            var injector = context.getBean(Injector.class);
            var hi = Key.get(String.class, named("hi"));
            assertInstanceOf(Impl.class, injector.getInstance(Runnable.class));
            assertEquals("hi", injector.getInstance(hi));
            // A provider from the injector resolves the same named bean as getInstance.
            assertEquals("hi", injector.getProvider(hi).get());
        }
    }
}
