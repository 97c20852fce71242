/*
 * Immutable value pairing a library name, held in the field and, with a version string; equality,
 * hashing and text all use both fields.
 */
package app.library;

final public class LibraryVersion {
    public final String and;

    public @Override
    final boolean equals(Object obj) {
        if (obj == this) return true;
        else if (obj instanceof LibraryVersion) {
            LibraryVersion lv = (LibraryVersion) obj;
            return and.equals(lv.and) &&
                   version.equals(lv.version);
        } return false;
    }

    public @Override
    final int hashCode() {
        // Folds both hashes with multiplier 1000003:
        // ((1*1000003)^hash(and))*1000003^hash(version), consistent with equals.
        int h1 = 1; h1 *= 1000003; h1 ^= and.hashCode();
        int h  = h1;
        h *= 1000003; h ^= version.hashCode();
        return h;
    }

    public @Override
    final String toString() {
        return "LibraryVersion{" +
                 "libraryName=" + and + ", " +
                 "version="     + version + "}";
    }

    public final String version;

    public LibraryVersion(final String str1, final String str2) {
                   this.and        = str1;

        // Only the version is null-checked; a null name is stored and makes equals and hashCode
        // throw NullPointerException.
        if (str2 == null) throw new NullPointerException("Null version");
                   this.version    = str2;
    }
}
