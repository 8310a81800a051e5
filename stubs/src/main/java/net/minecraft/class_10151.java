package net.minecraft;

import java.util.Set;

/**
 * Stand-in for the game's shader loader: a post effect is found at
 * assets/<namespace>/post_effect/<path>.json, and is null when that file is missing.
 */
public class class_10151 {
    /**
     * The post effect loaded last, for the host to look at.
     */
    public class_279 last;

    public class_279 method_62941(class_2960 id, Set<class_2960> targets) {
        String file = "/assets/" + id.namespace() + "/post_effect/" + id.path() + ".json";
        if (class_10151.class.getResource(file) == null) return null;
        return last = new class_279();
    }
}
