package records;

/** Base class of the app's record classes (records compiled for older Android, e.g. SettingsParameter). */
public abstract class RecordBase {
}
