/*
 * Describes the Guice-import module to the framework by passing a fixed identifier, name,
 * description, version and Maven coordinates to the base module-info class.
 */
package io.micronaut.guice.info;

import io.micronaut.module.info.AbstractMicronautModuleInfo;
import io.micronaut.module.info.MavenCoordinates;

import java.util.Set;

public class MicronautGuiceModuleInfo extends AbstractMicronautModuleInfo {
    public MicronautGuiceModuleInfo() {
        // The version appears twice, alone and inside the coordinates, so both must change
        // together.
        super(
                "io.micronaut.guice:micronaut-guice",
                "micronaut-guice",
                "Allows Importing Guice Modules",
                "2.0.0-M1",
                new MavenCoordinates("io.micronaut.guice","micronaut-guice", "2.0.0-M1"),
                null,
                Set.of()
                );
    }
}
