package audio;

/** Told by AudioPickerHelper which audio file was picked. */
public interface AudioSelectCallback {
    /**
     * @param relativePath the path the file is played from
     * @param fileName its display name
     * @param required true when it is an audio file the app can play; false leaves the old one
     */
    void onAudioSelected(String relativePath, String fileName, boolean required);
}
