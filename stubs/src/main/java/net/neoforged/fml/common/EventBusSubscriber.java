// Stand-in for NeoForge's EventBusSubscriber, written from this project's calls; not the real class.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** A class whose static @SubscribeEvent methods the loader registers on the event buses. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
	String modid() default "";

	Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
