package unnamed;

import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import com.hikvision.hikconnect.liveplay.common.ComponentKey;

/**
 * Joins a new play window to a live component: the component makes its controller for the window's
 * LivePlayController, keeps it for the window and tells its controller listeners. (The component's
 * maps and factory are protected, open to this package.)
 */
public final class LivePlayComponentRegistry {

    private LivePlayComponentRegistry() {
    }

    public static LivePlayComponent addPlayView(LivePlayComponentManager manager, LivePlayView playView,
                                         LivePlayController controller) {
        LivePlayComponent component = manager.createController(controller, manager.isHardDecode());
        component.setPresenter(manager);
        manager.componentViewMap.put(playView, null);
        manager.controllerMap.put(playView, component);
        ComponentKey key = manager.isPlaying();
        if (key != null) {
            controller.addController(key, component);
        }
        for (LivePlayComponentManager.ControllerChangeListener<LivePlayComponent> listener : manager.controllerListeners) {
            listener.onControllerAdded(component);
        }
        return component;
    }
}
