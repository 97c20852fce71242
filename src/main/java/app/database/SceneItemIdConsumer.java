/*
 * Middle step of the OBSController refresh started by ButtonActionRunnable. It takes the scene
 * item id that OBS returned for the button's scene and source, then asks for that item's enabled
 * state. The request carries a ButtonStateConsumer with action 7, which updates the button and
 * counts down the latch. The list, index, callback and latch are only carried through to that
 * consumer.
 */
package app.database;

import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemIdResponse;
import com.mivivan.lorlara.data.NortedorButton;

import app.adapters.ButtonListAdapter;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

public final class SceneItemIdConsumer implements Consumer {
    public final OBSController controller;
    public final NortedorButton button;
    public final ArrayList list;
    public final Integer index;
    public final ButtonListAdapter callback;
    public final CountDownLatch latch;

    public SceneItemIdConsumer(OBSController controller, NortedorButton button, ArrayList list, Integer index, ButtonListAdapter callback, CountDownLatch latch) {
        this.controller = controller;
        this.button = button;
        this.list = list;
        this.index = index;
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public final void accept(Object obj) {
        Number sceneItemId = ((GetSceneItemIdResponse)obj).getSceneItemId();
        NortedorButton scenebtn = this.button;
        // param1 serves as the scene name here; it is the same value ButtonActionRunnable passed
        // first to getSceneItemId.
        String sceneName = scenebtn.getParam1();
        // 7 matches no explicit case in ButtonStateConsumer, so its default branch reads the reply
        // as a GetSceneItemEnabledResponse.
        Consumer stateConsumer = new ButtonStateConsumer(scenebtn, this.list, this.index, this.callback, this.latch, 7);
        this.controller.getSceneItemEnabled(sceneName, sceneItemId, stateConsumer);
    }
}
