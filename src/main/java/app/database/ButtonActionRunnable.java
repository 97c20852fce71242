/*
 * Refreshes one button's toggle state from OBS by starting an asynchronous query whose reply lands
 * in ButtonStateConsumer, which updates the button in the list at the given index and counts the
 * latch down. The action selects both the protocol and the runtime type of target. Action 0
 * expects an OBSController and runs a two-step chain: it first looks up the scene item id through
 * SceneItemIdConsumer and then asks for that item's enabled state. Any other value expects an
 * ObsClient and sends a single scene item properties request.
 */
package app.database;

import com.mivivan.obs.requests.GetSceneItemPropertiesRequest;
import com.mivivan.obs.requests.GetSceneItemPropertiesResponse;
import com.mivivan.obs5.OBSController;
import com.mivivan.lorlara.data.NortedorButton;

import app.adapters.ButtonListAdapter;
import app.chat.ui.ObsClient;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class ButtonActionRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final NortedorButton button;
    public final ArrayList list;
    public final Integer index;
    public final ButtonListAdapter callback;
    public final CountDownLatch latch;

    /**
     * Only stores its arguments; no request goes out until run is called.
     */
    public ButtonActionRunnable(Object target, NortedorButton button, ArrayList list, Integer index, ButtonListAdapter callback, CountDownLatch latch, int action) {
        this.action = action;
        this.target = target;
        this.button = button;
        this.list = list;
        this.index = index;
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                NortedorButton sceneButton = this.button;
                String sceneParam1 = sceneButton.getParam1();
                String sceneParam2 = sceneButton.getParam2();
                // param1 is reused as the scene name in SceneItemIdConsumer, so both steps of the
                // chain query the same scene. The offset of -1 is passed to the controller
                // unchanged.
                Integer searchOffset = -1;
                OBSController controller = (OBSController)this.target;
                SceneItemIdConsumer idConsumer = new SceneItemIdConsumer(controller, sceneButton, this.list, this.index, this.callback, this.latch);
                controller.getSceneItemId(sceneParam1, sceneParam2, searchOffset, idConsumer);
                break;
            default:
                NortedorButton itemButton = this.button;
                String param1 = itemButton.getParam1();
                String param2 = itemButton.getParam2();
                // Action 6 makes the consumer read the reply as a GetSceneItemPropertiesResponse
                // and copy its visibility flag into the toggle state.
                ButtonStateConsumer stateConsumer = new ButtonStateConsumer(itemButton, this.list, this.index, this.callback, this.latch, 6);
                ObsClient client = (ObsClient)this.target;
                // The consumer is registered before the request goes out, so even a fast reply
                // finds it. It is keyed by response class, so one pending properties request at a
                // time; a second put replaces the earlier consumer.
                client.responseConsumers.put(GetSceneItemPropertiesResponse.class, stateConsumer);
                client.sender.send(client.serializer.toJson(new GetSceneItemPropertiesRequest(client, param1, param2)));
        }

    }
}
