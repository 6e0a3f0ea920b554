/*
 * Feeds two adapters hand-made inputs and checks what they pass on. InputStreamParser must read a
 * whole ASCII stream into text and keep the value it was built with. ListenerBridge must hand a
 * message to a lambda receiver, with the two strings it was built with on either side.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ParserBridgeTest {
    @Test
    public void inputStreamParserHandsOnTheOwnersValueAndTheText() throws Exception {
        Object value = new Object();
        byte[] text = "line one\nline two".getBytes(StandardCharsets.US_ASCII);
        d02 result = new InputStreamParser(new e21(value)).d(new ByteArrayInputStream(text));
        assertSame(value, result.a.a.a);
        assertEquals(3, result.a.a.b);
        assertEquals("line one\nline two", result.a.b);
    }

    @Test
    public void listenerBridgeHandsTheMessageToTheTargetBetweenItsStrings() {
        iu msg = new iu();
        // The lambda writes into an array because captured locals must be effectively final; each
        // slot records one argument in call order.
        Object[] seen = new Object[3];
        g11 receiver = (first, wrapper, last) -> {
            seen[0] = first;
            seen[1] = wrapper.a;
            seen[2] = last;
        };
        new ListenerBridge(new ti(receiver, "first", "last")).j3(msg);
        assertArrayEquals(new Object[] {"first", msg, "last"}, seen);
    }
}
