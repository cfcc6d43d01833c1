package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Cloth Config's annotation naming a config file. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
    String name();
}
