package selsaro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The user's wallet: a small window beside the kiosk window with one red and one gold card.
 * Clicking a card puts it in the kiosk's slot.
 */
class CardRepository extends JFrame {
    private final BurgerSelfOrderKioskScreen screen;
    final CreditCard redCard = new CreditCard(false);
    final CreditCard goldCard = new CreditCard(true);
    final JLabel redCardLabel = cardLabel(redCard, "Red card", new Color(208, 32, 32));
    final JLabel goldCardLabel = cardLabel(goldCard, "Gold card", new Color(224, 176, 32));
    /**
     * The card last put in the slot. The kiosk passes it to retireCard when the user leaves it.
     */
    private CreditCard cardInSlot;

    /**
     * The screen must be packed already, so the wallet can sit right of it.
     */
    CardRepository(BurgerSelfOrderKioskScreen screen) {
        this.screen = screen;
        setTitle("Wallet");
        setResizable(false);
        getContentPane().setLayout(new GridLayout(2, 1, 0, 10));
        getContentPane().add(redCardLabel);
        getContentPane().add(goldCardLabel);
        pack();
        setLocation(screen.getX() + screen.getWidth(), screen.getY());
    }

    /**
     * Builds one clickable card in its colour with its name.
     */
    private JLabel cardLabel(CreditCard card, String name, Color color) {
        JLabel label = new JLabel(name, SwingConstants.CENTER);
        label.setOpaque(true);
        label.setBackground(color);
        label.setFont(new Font("Arial", Font.PLAIN, 18));
        label.setPreferredSize(new Dimension(160, 90));
        label.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                insertCard(card, label);
            }
        });
        return label;
    }

    /**
     * The card leaves the wallet only when the slot takes it, that is when the slot was empty.
     */
    private void insertCard(CreditCard card, JLabel label) {
        boolean inserted = card.isGold() ? screen.insertGoldCard() : screen.insertRedCard();
        if (inserted) {
            cardInSlot = card;
            label.setVisible(false);
        }
    }

    CreditCard getCardInSlot() {
        return cardInSlot;
    }

    /**
     * The screen calls this right after the slot became empty: a card taken back shows again,
     * and a retired card never does.
     */
    void setVisibleCards() {
        redCardLabel.setVisible(!redCard.isRemoved());
        goldCardLabel.setVisible(!goldCard.isRemoved());
    }
}
