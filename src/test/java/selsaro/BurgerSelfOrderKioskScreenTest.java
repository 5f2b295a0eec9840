/*
 * Checks the kiosk screen on its own: null and non-null option texts, how texts turn into label
 * HTML, how a picture is fitted to the image area, and the F5 redraw. Each test reads the screen's
 * private labels by field name through KioskTestSupport.part. Label updates are queued on the
 * event thread, so tests flush before reading label text.
 */
package selsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsaro.KioskTestSupport.flush;
import static selsaro.KioskTestSupport.part;
import static selsaro.KioskTestSupport.text;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BurgerSelfOrderKioskScreenTest {
    /**
     * Built with no kiosk, since these tests only call the screen's setters and send it a key;
     * JUnit makes a fresh screen for each test.
     */
    private final BurgerSelfOrderKioskScreen screen = new BurgerSelfOrderKioskScreen(null);

    @AfterEach
    void close() {
        screen.dispose();
    }

    private boolean shown(String label) {
        return part(screen, label).isVisible();
    }

    @Test
    void nullHidesAnOptionOnBothScreensAndUnknownLettersThrow() {
        screen.setOption('A', null);
        screen.setOption('B', null);
        screen.setOption('G', null);
        // Options A and B have a second label on the message screen, optionA3 and optionB3, and a
        // null text hides both.
        assertFalse(shown("optionA") || shown("optionA3") || shown("optionB") || shown("optionB3")
                || shown("optionG"));
        // An empty text still shows the option; only null hides it.
        screen.setOption('A', "");
        screen.setOption('B', "Cancel");
        screen.setOption('G', "Pay");
        assertTrue(shown("optionA") && shown("optionA3") && shown("optionB") && shown("optionB3")
                && shown("optionG"));
        assertThrows(RuntimeException.class, () -> screen.setOption('I', "x"));
    }

    @Test
    void textsReachTheLabelsAsEscapedHtml() throws Exception {
        screen.setMessage("a<b>c\n<x y>");
        screen.setOption('B', "<img src=x>");
        screen.setTitleMessage(null);
        flush();
        // The expected texts fix how tags, angle brackets and newlines become label HTML, each
        // wrapped in an html center pair; a null title gives an empty body.
        assertEquals("<html><center>ac<br>&lt;x y&gt;</center></html>", text(screen, "messageArea"));
        assertEquals("<html><center> src=x&gt;</center></html>", text(screen, "optionB3"));
        assertEquals("<html><center></center></html>", text(screen, "titleArea3"));
    }

    @Test
    void setImageFitsThePictureAndNullHidesTheArea(@TempDir Path dir) throws Exception {
        File picture = dir.resolve("burger.png").toFile();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
        screen.setImage(picture.getPath());
        Icon icon = KioskTestSupport.<JLabel>part(screen, "imagePanel").getIcon();
        // An 800 by 600 picture fitted to 290 wide keeps its shape: 600 × 290 / 800 = 217.5, held
        // as 217.
        assertEquals(290, icon.getIconWidth());
        assertEquals(217, icon.getIconHeight());
        assertTrue(shown("imagePanel"));
        screen.setImage(null);
        assertFalse(shown("imagePanel"));
    }

    @Test
    void f5RedrawsTheLabelsFromTheStoredTexts() throws Exception {
        screen.setDescription("Total: 8.00");
        flush();
        JLabel description = part(screen, "descriptionArea");
        // The stale text and the F5 press both run on the event thread, so the redraw has finished
        // when invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> {
            description.setText("stale");
            KeyEvent f5 = new KeyEvent(screen, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5,
                    KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : screen.getKeyListeners()) {
                listener.keyPressed(f5);
            }
        });
        assertEquals("<html><center>Total: 8.00</center></html>", description.getText());
    }
}
