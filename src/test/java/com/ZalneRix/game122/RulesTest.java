/*
 * Checks that the shared dispatcher orders listeners by priority and honours a stop, that the JSON
 * helpers fall back to defaults, and that a showAdv request reaches its ad's event listener with a
 * param added; only the last test launches the game first.
 */
package com.ZalneRix.game122;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RulesTest extends GameTestBase {

    @Test
    public void higherPriorityListenersRunFirstAndAStopEndsTheEvent() {
        List<String> calls = new ArrayList<>();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("e", 0, e -> calls.add("0a"));
        dispatcher.addEventListener("e", 5, e -> calls.add("5"));
        dispatcher.addEventListener("e", 0, e -> calls.add("0b"));
        dispatcher.dispatchEventWith("e", null);
        // Priority 5 runs first, and the two priority-0 listeners keep the order in which they
        // were added.
        assertEquals(List.of("5", "0a", "0b"), calls);
        // Listeners stay on the singleton, so priority 1 now runs after 5 and stops the event
        // before both priority-0 listeners.
        dispatcher.addEventListener("e", 1, e -> e.stopImmediatePropagation());
        calls.clear();
        dispatcher.dispatchEventWith("e", null);
        assertEquals(List.of("5"), calls);
    }

    @Test
    public void jsonValuesFallBackToTheirDefaults() {
        JsonObject obj = JsonObject.readFrom("{\"n\":3,\"s\":\"x\",\"b\":true}");
        assertEquals("d", ULTool.GetJsonVal(null, "s", "d"));
        assertEquals("d", ULTool.GetJsonVal(obj, "missing", "d"));
        // The number 3 comes back as the string "3".
        assertEquals("3", ULTool.GetJsonVal(obj, "n", "d"));
        assertEquals(7, ULTool.GetJsonValInt(obj, "missing", 7));
        assertEquals(3, ULTool.GetJsonValInt(obj, "n", 7));
        assertFalse(ULTool.GetJsonValBoolean(null, "b", false));
    }

    @Test
    public void showAdvDispatchesTheEventOfTheKeysClassWithItsParam() {
        launch();
        List<Object> shown = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventShowDemoInterVideoAdv", 1, e -> {
            shown.add(e.data);
            e.stopImmediatePropagation();
        });
        send("/c/showAdv", "{\"advKey\":\"ULAdvDemoInterVideo_2\"}");
        // The param "2" is the number after the key's underscore.
        assertEquals("{\"advKey\":\"ULAdvDemoInterVideo_2\",\"param\":\"2\"}", shown.get(0).toString());
    }
}
