package io.micronaut.guice;

import io.micronaut.context.AbstractExecutableMethodsDefinition;
import io.micronaut.context.event.StartupEvent;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.reflect.ReflectionUtils;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Compiled implementation of the bean's executable methods.
 */
@Generated
final class $GuiceModuleBinder$Definition$Exec extends AbstractExecutableMethodsDefinition<GuiceModuleBinder> {
  $GuiceModuleBinder$Definition$Exec() {
    super(new MethodReference[]{new MethodReference(GuiceModuleBinder.class, new DefaultAnnotationMetadata(
        Map.of("io.micronaut.runtime.event.annotation.EventListener", Map.of()), Map.of(), Map.of(),
        Map.of("io.micronaut.runtime.event.annotation.EventListener", Map.of()), Map.of(), false, false
    ), "onStartup", Argument.VOID, new Argument[]{Argument.of(StartupEvent.class, "event")}, false, false)});
  }

  @Override
  protected Object dispatch(int index, GuiceModuleBinder target, Object[] args) {
    if (index == 0) {
      target.onStartup((StartupEvent) args[0]);
      return null;
    }
    throw unknownDispatchAtIndexException(index);
  }

  @Override
  protected Method getTargetMethodByIndex(int index) {
    if (index == 0) {
      return ReflectionUtils.getRequiredMethod(GuiceModuleBinder.class, "onStartup", StartupEvent.class);
    }
    throw unknownDispatchAtIndexException(index);
  }
}
