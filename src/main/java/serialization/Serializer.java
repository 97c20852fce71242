package serialization;

/** Turns a request's result into its stored form; one instance is shared by the requests RequestFactory builds. */
public final class Serializer {
}
