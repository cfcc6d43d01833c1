package me.shedaniel.autoconfig;

/** Stand-in for Cloth Config's config model type. */
public interface ConfigData {
    /** Called after the config is read from its file. */
    default void validatePostLoad() throws ValidationException {}

    class ValidationException extends Exception {}
}
