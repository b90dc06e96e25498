/*
 * Declares an empty class with no fields or methods.
 */
package miui.mihome.sound;

public class SoundConfig {
}
