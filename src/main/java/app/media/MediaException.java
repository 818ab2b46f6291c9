/*
 * Unchecked exception that carries a string code and a message.
 */
package app.media;

public final class MediaException extends RuntimeException {
    public final String code;
    public final String message;

    public MediaException(String str, String str2) {
        this.code = str;
        this.message = str2;
    }

    /**
     * Returns the stored message field, because the superclass is built without a detail message.
     */
    @Override // java.lang.Throwable
    public final String getMessage() {
        return this.message;
    }
}
