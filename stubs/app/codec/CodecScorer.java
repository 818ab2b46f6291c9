/* Plain declaration of media3's codec scoring function, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.codec;

public interface CodecScorer {
    int score(Object codec);
}
