/* Plain declaration of the Play services API options type that app.lifecycle.CacheKey keys on. */
package app.handle;

public class Handle {
}
