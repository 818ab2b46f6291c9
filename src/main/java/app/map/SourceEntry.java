package app.map;

/** A style source backed by an opened tile archive. */
public final class SourceEntry {
    public final ArchiveSource source;

    public SourceEntry(ArchiveSource source) {
        this.source = source;
    }
}
