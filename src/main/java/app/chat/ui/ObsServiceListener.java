/*
 * Holds the service passed at construction in a final field and declares no methods of its own.
 */
package app.chat.ui;

import com.mivivan.lorlara.OBSService;

import java.util.EventListener;

public final class ObsServiceListener implements EventListener {
    public final OBSService service;

    public ObsServiceListener(OBSService oBSService) {
        this.service = oBSService;
    }
}
