package me.shedaniel.autoconfig.serializer;

import java.io.IOException;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

/** Stand-in for Cloth Config's serializer type. */
public interface ConfigSerializer<T extends ConfigData> {
    /**
     * Cloth Config's serializers throw SerializationException, not IOException.
     */
    void serialize(T config) throws IOException;

    T deserialize() throws IOException;

    T createDefault();

    @FunctionalInterface
    interface Factory<T extends ConfigData> {
        ConfigSerializer<T> create(Config definition, Class<T> configClass);
    }
}
