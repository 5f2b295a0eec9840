package selsaro;

/**
 * One of the user's cards. It is red or gold, which decides the slot images, and carries the
 * removed mark that the kiosk sets when it keeps the card.
 */
class CreditCard {
    private final boolean gold;
    private boolean removed;

    CreditCard(boolean gold) {
        this.gold = gold;
    }

    boolean isGold() {
        return gold;
    }

    /**
     * Set by retireCard. The mark is never cleared, so the card stays out of the wallet for good.
     */
    void setRemoved() {
        removed = true;
    }

    boolean isRemoved() {
        return removed;
    }
}
