/* Plain declaration: ReLinker's ZipFileInZipEntry (an unused role of MediaHelper). */
package nativelib;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkEntry {
    public ZipFile zipFile;
    public ZipEntry entry;

    public ApkEntry(int kind, char unused) {
    }
}
