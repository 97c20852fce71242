/*
 * Groups the arrays of tier rewards, voices, buttons, parameters and tabs into one settings
 * object; each field stays null until its setter is called.
 */
package com.mivivan.lorlara.data;

public class ParameterSettings {

    private TierReward[]      tierRewards;
    private TTSVoice[]        ttsVoices;
    private NortedorButton[] buttons;
    private SettingsParameter[] parameters;
    private Tab[]             tabs;

    public ParameterSettings() {}

    /**
     * Getters return the stored arrays themselves, so writing into them changes this object.
     */
    public NortedorButton[] getButtons() {
        return buttons;
    }

    public SettingsParameter[] getParameters() {
        return parameters;
    }

    public Tab[] getTabs() {
        return tabs;
    }

    public TierReward[] getTierRewards() {
        return tierRewards;
    }

    public TTSVoice[] getTtsVoices() {
        return ttsVoices;
    }

    /**
     * Setters store the caller's array without copying it.
     */
    public void setButtons(NortedorButton[] buttons) {
        this.buttons = buttons;
    }

    public void setParameters(SettingsParameter[] parameters) {
        this.parameters = parameters;
    }

    public void setTabs(Tab[] tabs) {
        this.tabs = tabs;
    }

    public void setTierRewards(TierReward[] tierRewards) {
        this.tierRewards = tierRewards;
    }

    public void setTtsVoices(TTSVoice[] ttsVoices) {
        this.ttsVoices = ttsVoices;
    }
}
