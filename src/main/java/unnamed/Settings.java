package unnamed;

/**
 * The user's settings.
 */
public final class Settings {
    // the music's level, 0..100
    public static int volume = 50;
}
