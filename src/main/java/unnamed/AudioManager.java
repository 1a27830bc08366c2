package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the application's tunes through one shared instance.
 */
public final class AudioManager {
    private static AudioManager instance;
    // Kept so the playing tune is not collected.
    private Player player;

    public static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    /**
     * Starts the MIDI resource /name.mid at Settings.volume. Returns its VolumeControl, or null
     * when the tune can't be played.
     */
    public VolumeControl playSound(String name) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".mid"), "audio/midi");
            player.realize();
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            control.setLevel(Settings.volume);
            player.start();
            return control;
        } catch (Exception ex) {
            return null;
        }
    }
}
