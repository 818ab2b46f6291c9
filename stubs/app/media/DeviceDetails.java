/* Plain declaration of media3's DeviceInfo, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.media;

public class DeviceDetails {
}
