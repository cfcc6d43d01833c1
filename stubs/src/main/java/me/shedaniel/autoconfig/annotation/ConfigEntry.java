package me.shedaniel.autoconfig.annotation;

/** Stand-in for Cloth Config's entry annotations; they only describe Cloth Config's own screen. */
public final class ConfigEntry {
    private ConfigEntry() {}

    public @interface Category {
        String value();
    }

    public static final class Gui {
        private Gui() {}

        public @interface Tooltip {}

        public @interface EnumHandler {
            EnumDisplayOption option();

            enum EnumDisplayOption { BUTTON }
        }
    }
}
