/* Plain declaration of the Play services API type that app.lifecycle.CacheKey keys on. */
package app.call;

public class MethodCall {
}
