package me.shedaniel.autoconfig;

import java.io.IOException;
import java.io.UncheckedIOException;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

import org.slf4j.LoggerFactory;

/** Stand-in for Cloth Config's holder of one loaded config. */
public class ConfigHolder<T extends ConfigData> {
    private final ConfigSerializer<T> serializer;
    private T config;

    ConfigHolder(ConfigSerializer<T> serializer) {
        this.serializer = serializer;
        try {
            config = serializer.deserialize();
            config.validatePostLoad();
        } catch (IOException | RuntimeException | ConfigData.ValidationException e) {
            LoggerFactory.getLogger("AutoConfig").error("Config could not be read; using defaults", e);
            config = serializer.createDefault();
        }
    }

    public T getConfig() {
        return config;
    }

    public void setConfig(T config) {
        this.config = config;
    }

    public void save() {
        try {
            serializer.serialize(config);
        } catch (IOException e) {
            // A failed write throws here; Cloth Config's holder logs it instead.
            throw new UncheckedIOException(e);
        }
    }
}
