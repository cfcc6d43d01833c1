/*
 * ModMenu entrypoint that hands ModMenu a factory building the Scaley config screen on top of the
 * given parent screen.
 */
package dev.scaley.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu entrypoint supplying the Scaley configuration screen.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ScaleyConfigScreen(parent);
    }
}
