package unnamed;

/**
 * Dictionary settings shared by the dictionary screens.
 */
public final class DictionarySettings {
    /** Dictionary the server picked for the last automatic look-up (1 = automatic, none yet). */
    public static byte dictMode = 1;

    /** Show a single "suggested words" entry instead of the word list. */
    public static boolean suggestEnabled = false;
}
