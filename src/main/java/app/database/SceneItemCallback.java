/*
 * Each constructor sets up one path, and client holds an OBSController or an ObsClient to match,
 * which accept casts back according to kind. Kind 0 answers a scene-item id lookup with a second
 * request, setSceneItemEnabled, and passes the earlier state to ToggleStateResponseHandler with
 * kind 1. The other kinds answer an item-properties request by serialising a
 * SetSceneItemRenderRequest through the client's JSON parser, writing it to its sender, and
 * setting the button state without waiting for OBS.
 */
package app.database;

import app.chat.ui.ObsClient;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.obs.requests.GetSceneItemPropertiesResponse;
import com.mivivan.obs.requests.SetSceneItemRenderRequest;
import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemIdResponse;

import androidx.appcompat.app.AppCompatActivity;
import events.ToastEvent;
import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;
import java.util.function.Consumer;

/**
 * Toggles a source's visibility in a scene. Kind 0 (OBS 5) takes the scene item id OBS looked up
 * and asks OBS to show the item if the button shows it hidden, or to hide it otherwise (a scene
 * item OBS does not know is reported in a toast);
 * ToggleStateResponseHandler then stores the new state on the button. Kind 1 (OBS 4.9) takes the
 * item's properties, asks OBS to flip its visibility and stores the new state on the button.
 */
public final class SceneItemCallback implements Consumer {
    public final int kind;
    public final Object client;
    public final String sceneName;
    public final String itemName;
    public final NortedorButton button;
    public final AppCompatActivity context;

    /**
     * OBS 5 form: kind is always 0 and no item name is kept, because the lookup reply already
     * gives the item id. The context is used for the failure toast.
     */
    public SceneItemCallback(OBSController controller, String sceneName, NortedorButton button, AppCompatActivity context) {
        this.kind = 0;
        this.client = controller;
        this.sceneName = sceneName;
        this.itemName = null;
        this.button = button;
        this.context = context;
    }

    /**
     * OBS 4.9 form: the kind comes from the caller, and context stays null because the default
     * branch never uses it.
     */
    public SceneItemCallback(ObsClient client, String sceneName, String itemName, NortedorButton button, int kind) {
        this.kind = kind;
        this.client = client;
        this.sceneName = sceneName;
        this.itemName = itemName;
        this.button = button;
        this.context = null;
    }

    @Override
    public void accept(Object response) {
        switch (kind) {
            case 0: {
                GetSceneItemIdResponse item = (GetSceneItemIdResponse) response;
                if (!item.isSuccessful()) {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(context.getString(R.string.obs_request_failed), item.getMessageData().getRequestStatus().getComment()), 0));
                    return;
                }
                // A null toggle state counts as hidden, so the first press of a button with no
                // stored state asks OBS to show the item.
                Boolean shown = Boolean.TRUE.equals(button.getToggleState());
                ((OBSController) client).setSceneItemEnabled(sceneName, item.getSceneItemId(), !shown, new ToggleStateResponseHandler(button, shown, context, 1));
                return;
            }
            default: {
                GetSceneItemPropertiesResponse item = (GetSceneItemPropertiesResponse) response;
                if (!"ok".equals(item.getStatus())) {
                    // A status other than "ok" drops the press with no toast and no change to the
                    // button.
                    return;
                }
                ObsClient obs = (ObsClient) client;
                // The new visibility is the opposite of what OBS reports, not of the button's
                // state, so a button that is out of step still flips the real item.
                boolean visible = !item.isVisible();
                obs.sender.send(obs.jsonParser.toJson(new SetSceneItemRenderRequest(obs, sceneName, itemName, visible)));
                // Set as soon as the request is sent; OBS's answer is not waited for.
                button.setToggleState(visible);
            }
        }
    }
}
