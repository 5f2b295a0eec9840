/*
 * Drives the card slot through the screen and the wallet without the order loop, so each test
 * calls retainCard, expellCard, removeCard and retireCard itself where the kiosk would. It checks
 * which card is in the slot, which slot image shows and which wallet cards are visible after each
 * step.
 */
package selsaro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsaro.KioskTestSupport.click;
import static selsaro.KioskTestSupport.part;

import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The slot as the user drives it, with the screen and the wallet joined as the kiosk joins them.
 */
class CardRepositoryTest {
    private final BurgerSelfOrderKiosk kiosk = new BurgerSelfOrderKiosk();
    private final BurgerSelfOrderKioskScreen screen = kiosk.screen;
    private final CardRepository cards = kiosk.cards;

    @AfterEach
    void close() {
        screen.dispose();
        cards.dispose();
    }

    @Test
    void aCardGoesInIsPulledInAndComesBackWhenTaken() throws Exception {
        click(cards.redCardLabel);
        assertFalse(cards.redCardLabel.isVisible());
        assertTrue(part(screen, "redCardTransitionImage").isVisible());
        assertSame(cards.redCard, cards.getCardInSlot());
        click(cards.goldCardLabel);
        // The slot already holds the red card, so the gold click is refused and the gold card
        // stays in the wallet.
        assertTrue(cards.goldCardLabel.isVisible());
        assertSame(cards.redCard, cards.getCardInSlot());

        assertTrue(screen.retainCard());
        assertTrue(part(screen, "redCardInsideImage").isVisible());
        // Takes the card 300 ms into expellCard's five-second wait, so expellCard reports it
        // taken.
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
            }
            screen.removeCard();
        }).start();
        assertTrue(screen.expellCard(5));
        assertTrue(cards.redCardLabel.isVisible());
        assertTrue(part(screen, "withoutCardImage").isVisible());
    }

    @Test
    void aRetiredCardLeavesTheWalletForGood() throws Exception {
        click(cards.redCardLabel);
        assertTrue(screen.retainCard());
        assertTrue(screen.retireCard(cards.getCardInSlot()));
        assertTrue(cards.redCard.isRemoved());
        assertFalse(cards.redCardLabel.isVisible());
        assertTrue(cards.goldCardLabel.isVisible());

        click(cards.goldCardLabel);
        // Taking the gold card back empties the slot and redraws the wallet, yet the retired red
        // card stays hidden.
        assertTrue(screen.removeCard());
        assertFalse(cards.redCardLabel.isVisible());
        assertTrue(cards.goldCardLabel.isVisible());
    }

    @Test
    void aCardTakenWhileTheSlotChecksIsNotPulledIn() throws Exception {
        click(cards.redCardLabel);
        FutureTask<Boolean> retain = new FutureTask<>(screen::retainCard);
        // Holds the screen as a click on the protruding card does while it takes the card.
        synchronized (screen) {
            new Thread(retain).start();
            // Gives retainCard on the other thread time to start while this thread holds the
            // screen's monitor; the card taken here means retain reports false.
            Thread.sleep(1500);
            assertTrue(screen.removeCard());
        }
        assertFalse(retain.get());
        assertTrue(part(screen, "withoutCardImage").isVisible());
        assertTrue(cards.redCardLabel.isVisible());
    }
}
