/* Plain declaration: ReLinker's logger as MediaHelper's unused native-library role names it. */
package settings;

public interface SettingsMessenger {
    void log(String format, Object[] args);
}
