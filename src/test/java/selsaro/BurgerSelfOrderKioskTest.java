/*
 * Runs whole orders against the real kiosk windows, with the order loop on a daemon thread.
 * Options and wallet cards are clicked on the event thread, and waitFor polls until the loop has
 * redrawn. Option labels ending in 3 are the A and B buttons of the message screen. Each test gets
 * its own kiosk, windows and loop thread.
 */
package selsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsaro.KioskTestSupport.click;
import static selsaro.KioskTestSupport.part;
import static selsaro.KioskTestSupport.text;
import static selsaro.KioskTestSupport.waitFor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Orders through the kiosk as main builds it, with its order loop on its own thread.
 */
class BurgerSelfOrderKioskTest {
    private final BurgerSelfOrderKiosk kiosk = new BurgerSelfOrderKiosk();
    private final BurgerSelfOrderKioskScreen screen = kiosk.screen;
    private final CardRepository cards = kiosk.cards;

    BurgerSelfOrderKioskTest() throws Exception {
        // run never returns, so the thread is a daemon and does not keep the test JVM alive.
        Thread loop = new Thread(kiosk::run);
        loop.setDaemon(true);
        loop.start();
        // Waits for the first option screen, so no click arrives before the loop has drawn it.
        waitFor(() -> description().contains("Total: 0.00"));
    }

    @AfterEach
    void close() {
        screen.dispose();
        cards.dispose();
    }

    private String description() {
        return text(screen, "descriptionArea");
    }

    private boolean shown(String part) {
        return part(screen, part).isVisible();
    }

    private void clickOption(String option) throws Exception {
        click(part(screen, option));
    }

    @Test
    void anOrderIsPaidByCardAndTheCardTakenBack() throws Exception {
        assertFalse(shown("optionE") || shown("optionF"));
        clickOption("optionA");
        clickOption("optionC");
        // Classic burger 5.50 plus Fries 2.50 makes 8.00.
        waitFor(() -> description().contains("Total: 8.00"));
        assertTrue(description().contains("1 x Fries: 2.50"));
        clickOption("optionH");
        waitFor(() -> shown("MessagePanel") && text(screen, "messageArea").contains("8.00"));

        // The pay loop pulls the inserted card in, then shows it sticking out again for the user
        // to take.
        click(cards.redCardLabel);
        waitFor(() -> text(screen, "messageArea").contains("take your card")
                && shown("redCardTransitionImage"));
        // Back and Cancel are hidden once the card is paid for.
        assertFalse(shown("optionA3") || shown("optionB3"));
        clickOption("redCardTransitionImage");
        waitFor(() -> shown("ScreenPanel") && description().contains("Thank you"));
        assertTrue(description().contains("Total: 0.00"));
        assertTrue(cards.redCardLabel.isVisible());
    }

    @Test
    void payOnAnEmptyOrderStaysOnTheOptionScreen() throws Exception {
        clickOption("optionH");
        waitFor(() -> description().contains("empty"));
        assertTrue(shown("ScreenPanel"));
    }

    @Test
    void backKeepsTheOrderAndCancelEmptiesIt() throws Exception {
        clickOption("optionB");
        clickOption("optionH");
        waitFor(() -> shown("MessagePanel"));
        clickOption("optionA3");
        waitFor(() -> shown("ScreenPanel") && shown("optionA"));
        // Back leaves the order as it was and the note empty, so the description starts with the
        // order line.
        assertEquals("<html><center>1 x Cheese burger: 6.50<br>Total: 6.50</center></html>",
                description());

        clickOption("optionH");
        waitFor(() -> shown("MessagePanel"));
        clickOption("optionB3");
        waitFor(() -> description().contains("Order cancelled."));
        assertTrue(description().contains("Total: 0.00"));
    }

    @Test
    void aCardNotTakenIsKept() throws Exception {
        clickOption("optionD");
        clickOption("optionH");
        waitFor(() -> shown("MessagePanel"));
        click(cards.goldCardLabel);
        // Nobody takes the gold card, so the kiosk keeps it after CARD_SECONDS of 10; waitFor
        // allows 30 seconds, enough for that wait.
        waitFor(() -> description().contains("kept"));
        assertTrue(cards.goldCard.isRemoved());
        assertFalse(cards.goldCardLabel.isVisible());
        assertTrue(cards.redCardLabel.isVisible());
        assertTrue(shown("withoutCardImage"));
    }
}
