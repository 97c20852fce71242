// Stand-in for Firebase's com.google.firebase.platforminfo.LibraryVersionComponent: only the members this app reaches.
package com.google.firebase.platforminfo;

/** Library version components. */
public final class LibraryVersionComponent {
    private LibraryVersionComponent() {
    }

    /** Reads a version from the context, for versions only known at run time. */
    public interface VersionExtractor {
        String extract(Object context);
    }
}
