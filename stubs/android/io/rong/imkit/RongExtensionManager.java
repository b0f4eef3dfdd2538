/*
 * Stand-in for RongCloud IMKit's RongExtensionManager: the registry of extension modules whose
 * plugins the in-process IM replacement's conversation screen shows. RongIM.init empties it and
 * registers a DefaultExtensionModule.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongExtensionManager {
    private static final RongExtensionManager instance = new RongExtensionManager();
    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<IExtensionModule>();

    public static RongExtensionManager getInstance() {
        return instance;
    }

    static void init() {
        instance.modules.clear();
        instance.modules.add(new DefaultExtensionModule());
    }

    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<IExtensionModule>(modules);
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
