package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import org.slf4j.LoggerFactory;

/** Stand-in for the sound device: it logs each sound instead of playing it. */
public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        LoggerFactory.getLogger("Sound").debug("Play {}", sound.sound().location());
    }
}
