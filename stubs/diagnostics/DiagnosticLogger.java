/* Plain declaration: androidx.profileinstaller's DiagnosticsCallback (an unused role of MediaHelper). */
package diagnostics;

public interface DiagnosticLogger {
    void logDiagnostic();

    void logResultCode(int resultCode, Object data);
}
