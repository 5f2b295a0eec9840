/*
 * Helpers the kiosk tests share: clicks sent through the event thread, waiting until a condition
 * holds, and reading private components by field name.
 */
package selsaro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Drives the real windows the way a user does: clicks arrive on the event thread.
 */
final class KioskTestSupport {
    private KioskTestSupport() {
    }

    static void click(Component component) throws Exception {
        // invokeAndWait returns only after the click's listeners have run; the event is a single
        // click at 1,1 with no modifiers.
        SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component,
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    /**
     * Waits until every label update queued so far has run.
     */
    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        // Polls every 50 ms for up to 30 seconds, then flushes so labels reflect the state just
        // seen.
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "condition not reached in time");
            Thread.sleep(50);
        }
        flush();
    }

    /**
     * Reads one of the screen's private components.
     */
    @SuppressWarnings("unchecked")
    static <T extends Component> T part(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class, so the field must be declared
            // there.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    static String text(Object owner, String label) {
        // String.valueOf turns a null text into the word null instead of failing.
        return String.valueOf(KioskTestSupport.<JLabel>part(owner, label).getText());
    }
}
