// Stands in for the fork's CurrentProfileChanged event: OBS switched its profile.
package com.mivivan.obs5.message.event.config;

public class CurrentProfileChangedEvent {
    private final String profileName;

    public CurrentProfileChangedEvent(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileName() {
        return profileName;
    }
}
