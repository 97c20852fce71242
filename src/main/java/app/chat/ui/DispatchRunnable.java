/*
 * Runnable that calls one InfobarFragment fetch method, chosen by the index given at construction.
 */
package app.chat.ui;

public final class DispatchRunnable implements Runnable {
    public final int index;
    public final InfobarFragment owner;

    public DispatchRunnable(InfobarFragment fragment, int option) {
        index = option;
        owner = fragment;
    }

    @Override
    public void run() {
        // Index 0 fetches uptime and viewers, 1 the follow count, 2 the view count and 3 the
        // active scene. Any other value fetches the active profile; although the default is
        // written above case 0, index 0 still goes to its own case.
        switch (index) {
            case 1:
                owner.fetchTwitchFollowCount();
                break;
            case 2:
                owner.fetchKickViewCount();
                break;
            case 3:
                owner.fetchObsActiveScene();
                break;
            default:
                owner.fetchObsActiveProfile();
                break;
            case 0:
                owner.fetchTwitchUptimeAndViewers();
                break;
        }
    }
}
