package settings;

/**
 * Game settings held by GameActivity.
 */
public class GameSetting {
}
