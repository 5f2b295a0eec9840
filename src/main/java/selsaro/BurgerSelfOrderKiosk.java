package selsaro;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The kiosk program. It takes an order on the option screen and a card payment on the message
 * screen, reading the clicked options as letters.
 */
class BurgerSelfOrderKiosk {
    /**
     * Products on options A to D, with their prices in cents at the same index.
     */
    private static final String[] PRODUCTS = {"Classic burger", "Cheese burger", "Fries", "Soft drink"};
    private static final int[] PRICES = {550, 650, 250, 200};
    /**
     * Seconds the user has to take the card back before the kiosk keeps it.
     */
    private static final int CARD_SECONDS = 10;

    final BurgerSelfOrderKioskScreen screen;
    final CardRepository cards;
    /**
     * Clicks arrive on the event thread while the order loop runs on its own, so the letters pass
     * through a thread-safe queue.
     */
    private final BlockingQueue<Character> letters = new LinkedBlockingQueue<>();
    /**
     * How many of each product the current order holds, by option index.
     */
    private final int[] order = new int[PRODUCTS.length];

    BurgerSelfOrderKiosk() {
        screen = new BurgerSelfOrderKioskScreen(this);
        cards = new CardRepository(screen);
        screen.setCards(cards);
        screen.setVisible(true);
        cards.setVisible(true);
    }

    /**
     * The first argument, when given, is a picture file for the option screen's image area.
     */
    public static void main(String[] args) {
        BurgerSelfOrderKiosk kiosk = new BurgerSelfOrderKiosk();
        kiosk.screen.setImage(args.length > 0 ? args[0] : null);
        kiosk.run();
    }

    /**
     * Called from the screen for every option click, A to H.
     */
    void insertChar(char c) {
        letters.add(c);
    }

    /**
     * The order loop: shows the option screen and acts on each letter. It never returns.
     */
    void run() {
        String note = "";
        while (true) {
            showOptions(note);
            char c = nextLetter();
            note = "";
            if (c >= 'A' && c <= 'D') {
                order[c - 'A']++;
            } else if (c == 'G') {
                clearOrder();
            } else if (c == 'H') {
                note = total() == 0 ? "Your order is empty: choose a product first." : pay();
            }
        }
    }

    private char nextLetter() {
        try {
            return letters.take();
        } catch (InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Sets every option of the option screen, because A and B also drive the message screen.
     */
    private void showOptions(String note) {
        screen.setTitleMessage("Burger Kiosk");
        for (int i = 0; i < PRODUCTS.length; i++) {
            screen.setOption((char) ('A' + i), PRODUCTS[i] + "\n" + price(PRICES[i]));
        }
        screen.setOption('E', null);
        screen.setOption('F', null);
        screen.setOption('G', "Cancel order");
        screen.setOption('H', "Pay");
        StringBuilder description = new StringBuilder(note);
        for (int i = 0; i < PRODUCTS.length; i++) {
            if (order[i] > 0) {
                description.append('\n').append(order[i]).append(" x ").append(PRODUCTS[i])
                        .append(": ").append(price(order[i] * PRICES[i]));
            }
        }
        description.append("\nTotal: ").append(price(total()));
        screen.setDescription(description.toString().trim());
        screen.showScreenPanel();
    }

    /**
     * Asks for a card until the slot pulls one in or the user goes back. Returns the note for the
     * option screen.
     */
    private String pay() {
        screen.setTitleMessage("Payment");
        screen.setMessage("Total: " + price(total()) + "\nPlease insert your card.");
        screen.setOption('A', "Back");
        screen.setOption('B', "Cancel order");
        screen.showMessagePanel();
        while (!screen.retainCard()) {
            Character c = letters.poll();
            if (c != null && c == 'A') {
                return "";
            } else if (c != null && c == 'B') {
                clearOrder();
                return "Order cancelled.";
            }
        }
        CreditCard card = cards.getCardInSlot();
        screen.setMessage("Paid " + price(total()) + ".\nPlease take your card.");
        clearOrder();
        screen.setOption('A', null);
        screen.setOption('B', null);
        // A card taken during retainCard's second counts as taken in time.
        if (screen.expellCard(CARD_SECONDS) || !screen.retainCard()) {
            return "Thank you for your order!";
        }
        screen.retireCard(card);
        return "Paid. Your card was not taken and has been kept.";
    }

    private void clearOrder() {
        Arrays.fill(order, 0);
    }

    private int total() {
        int total = 0;
        for (int i = 0; i < PRODUCTS.length; i++) {
            total += order[i] * PRICES[i];
        }
        return total;
    }

    private static String price(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}
