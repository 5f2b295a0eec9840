/*
 * Draws a self-order kiosk simulator window and passes each click on an option label to
 * kiosk.insertChar as its letter. A menu panel with options A to H, title, description and image
 * shares its bounds with a message panel holding a message and options A and B, and the two show
 * methods keep one of them visible. Text setters store reformatted HTML in fields, and updateLater
 * copies all of them to the labels on the event thread. A card dispenser status moves through
 * insertRedCard, retainCard, expellCard and removeCard, where retainCard and expellCard wait and
 * removeCard or retireCard notify them.
 */
package selsaro;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

class BurgerSelfOrderKioskScreen extends JFrame {
    /**
     * Receives the letter of every option label clicked on either panel; it is assigned after
     * initComponents, so the listeners only reach it on a later click.
     */
    private final BurgerSelfOrderKiosk kiosk;
    /**
     * Stays null until setCards is called, and removeCard and retireCard both call
     * cards.setVisibleCards, so setCards has to run before a card can be taken out.
     */
    private CardRepository cards;
    /**
     * Hold the already reformatted HTML text for each label; the labels are only changed from
     * these fields, by updateLater or by F5, and every field starts out null.
     */
    private String descriptionText, messageText, optionAText, optionBText, optionCText, optionDText,
            optionEText, optionFText, optionGText, optionHText, titleText;
    /**
     * MessagePanel and ScreenPanel are added with the same bounds (10, 10, 630, 540), so they
     * overlap and only their visibility decides which one is seen.
     */
    private JPanel MessagePanel;
    private JPanel ScreenPanel;
    private JPanel creditCardPanel;
    /**
     * optionA3 and optionB3 on the message panel mirror optionA and optionB: they get the same
     * text, the same visibility and send the same letters.
     */
    private JLabel descriptionArea, goldCardInsideImage, goldCardTransitionImage, imagePanel,
            messageArea, optionA, optionA3, optionB, optionB3, optionC, optionD, optionE, optionF,
            optionG, optionH, redCardInsideImage, redCardTransitionImage, titleArea, titleArea3,
            withoutCardImage;

    /**
     * initComponents must run first because every line after it touches labels it creates; the
     * card images are then set to match the initial withoutCard status and the menu panel is
     * shown.
     */
    BurgerSelfOrderKioskScreen(BurgerSelfOrderKiosk kiosk) {
        initComponents();
        this.kiosk = kiosk;
        redCardTransitionImage.setVisible(false);
        goldCardTransitionImage.setVisible(false);
        goldCardInsideImage.setVisible(false);
        redCardInsideImage.setVisible(false);
        withoutCardImage.setVisible(true);
        showScreenPanel();
    }

    @SuppressWarnings("unchecked")
    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        ScreenPanel = new JPanel();
        optionE = new JLabel();
        optionH = new JLabel();
        optionD = new JLabel();
        optionB = new JLabel();
        optionC = new JLabel();
        imagePanel = new JLabel();
        optionA = new JLabel();
        titleArea = new JLabel();
        descriptionArea = new JLabel();
        optionF = new JLabel();
        optionG = new JLabel();
        MessagePanel = new JPanel();
        optionB3 = new JLabel();
        titleArea3 = new JLabel();
        optionA3 = new JLabel();
        messageArea = new JLabel();
        creditCardPanel = new JPanel();
        withoutCardImage = new JLabel();
        redCardTransitionImage = new JLabel();
        goldCardTransitionImage = new JLabel();
        redCardInsideImage = new JLabel();
        goldCardInsideImage = new JLabel();

        // Closing the window ends the whole JVM rather than just disposing of the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Self Order Kiosk Simulator");
        setBackground(new java.awt.Color(2, 40, 3));
        setResizable(false);
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });
        // Key presses on the frame go to formKeyPressed, where only F5 has an effect.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
        // AbsoluteConstraints give x, y, width and height in pixels, so every component below
        // keeps a fixed position and size inside its parent.
        getContentPane().setLayout(new AbsoluteLayout());

        ScreenPanel.setBackground(new java.awt.Color(254, 254, 254));
        ScreenPanel.setMinimumSize(new java.awt.Dimension(632, 535));
        ScreenPanel.setLayout(new AbsoluteLayout());

        // Options A to F sit in the left column, 298 wide and 78 high, at y 60, 140, 220, 300, 380
        // and 460; G and H share the bottom row on the right at x 320 and 470, 140 wide each.
        optionE.setBackground(new java.awt.Color(254, 254, 254));
        optionE.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionE.setForeground(new java.awt.Color(1, 1, 1));
        optionE.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionE.setText("OptionE");
        optionE.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionE.setOpaque(true);
        optionE.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionEMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionE, new AbsoluteConstraints(0, 380, 298, 78));

        optionH.setBackground(new java.awt.Color(254, 254, 254));
        optionH.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionH.setForeground(new java.awt.Color(1, 1, 1));
        optionH.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionH.setText("OptionH");
        optionH.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionH.setOpaque(true);
        optionH.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionHMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionH, new AbsoluteConstraints(470, 460, 140, 78));

        optionD.setBackground(new java.awt.Color(254, 254, 254));
        optionD.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionD.setForeground(new java.awt.Color(1, 1, 1));
        optionD.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionD.setText("OptionD");
        optionD.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionD.setOpaque(true);
        optionD.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionDMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionD, new AbsoluteConstraints(0, 300, 298, 78));

        optionB.setBackground(new java.awt.Color(254, 254, 254));
        optionB.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionB.setForeground(new java.awt.Color(1, 1, 1));
        optionB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionB.setText("OptionB");
        optionB.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionB.setOpaque(true);
        optionB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionBMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionB, new AbsoluteConstraints(0, 140, 298, 78));

        optionC.setBackground(new java.awt.Color(254, 254, 254));
        optionC.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionC.setForeground(new java.awt.Color(1, 1, 1));
        optionC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionC.setText("OptionC");
        optionC.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionC.setOpaque(true);
        optionC.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionCMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionC, new AbsoluteConstraints(0, 220, 298, 78));

        imagePanel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        imagePanel.setIconTextGap(0);
        // setImage scales pictures to fit this 290 by 240 area, reading its current width and
        // height.
        ScreenPanel.add(imagePanel, new AbsoluteConstraints(320, 60, 290, 240));

        optionA.setBackground(new java.awt.Color(254, 254, 254));
        optionA.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionA.setForeground(new java.awt.Color(1, 1, 1));
        optionA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionA.setText("OptionA");
        optionA.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionA.setOpaque(true);
        optionA.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionAMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionA, new AbsoluteConstraints(0, 60, 298, 78));

        titleArea.setBackground(new java.awt.Color(254, 254, 254));
        titleArea.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        titleArea.setForeground(new java.awt.Color(1, 1, 1));
        titleArea.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleArea.setText("TitleArea");
        titleArea.setOpaque(true);
        // The title spans the whole 630 pixel width above both option columns.
        ScreenPanel.add(titleArea, new AbsoluteConstraints(0, 0, 630, 60));

        descriptionArea.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        descriptionArea.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        descriptionArea.setText("Description");
        descriptionArea.setToolTipText("");
        descriptionArea.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        descriptionArea.setDoubleBuffered(true);
        descriptionArea.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        // Top alignment keeps a short description at the top of its 290 by 140 area under the
        // image.
        ScreenPanel.add(descriptionArea, new AbsoluteConstraints(320, 310, 290, 140));

        optionF.setBackground(new java.awt.Color(254, 254, 254));
        optionF.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionF.setForeground(new java.awt.Color(1, 1, 1));
        optionF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionF.setText("OptionF");
        optionF.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionF.setOpaque(true);
        optionF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionFMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionF, new AbsoluteConstraints(0, 460, 298, 78));

        optionG.setBackground(new java.awt.Color(254, 254, 254));
        optionG.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionG.setForeground(new java.awt.Color(1, 1, 1));
        optionG.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionG.setText("OptionG");
        optionG.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionG.setOpaque(true);
        optionG.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionGMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionG, new AbsoluteConstraints(320, 460, 140, 78));

        getContentPane().add(ScreenPanel, new AbsoluteConstraints(10, 10, 630, 540));

        MessagePanel.setBackground(new java.awt.Color(254, 254, 254));
        MessagePanel.setMinimumSize(new java.awt.Dimension(632, 535));
        MessagePanel.setLayout(new AbsoluteLayout());

        optionB3.setBackground(new java.awt.Color(254, 254, 254));
        optionB3.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionB3.setForeground(new java.awt.Color(1, 1, 1));
        optionB3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionB3.setText("OptionB");
        optionB3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionB3.setOpaque(true);
        optionB3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionB3MouseClicked(evt);
            }
        });
        // On the message panel option A3 sits bottom left at x 10 and B3 bottom right at x 320.
        MessagePanel.add(optionB3, new AbsoluteConstraints(320, 450, 298, 78));

        titleArea3.setBackground(new java.awt.Color(254, 254, 254));
        titleArea3.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        titleArea3.setForeground(new java.awt.Color(1, 1, 1));
        titleArea3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleArea3.setText("TitleArea");
        titleArea3.setOpaque(true);
        MessagePanel.add(titleArea3, new AbsoluteConstraints(0, 0, 630, 60));

        optionA3.setBackground(new java.awt.Color(254, 254, 254));
        optionA3.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionA3.setForeground(new java.awt.Color(1, 1, 1));
        optionA3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionA3.setText("OptionA");
        optionA3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionA3.setOpaque(true);
        optionA3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionA3MouseClicked(evt);
            }
        });
        MessagePanel.add(optionA3, new AbsoluteConstraints(10, 450, 298, 78));

        messageArea.setBackground(new java.awt.Color(254, 254, 254));
        messageArea.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        messageArea.setForeground(new java.awt.Color(1, 1, 1));
        messageArea.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageArea.setText("Message");
        messageArea.setDoubleBuffered(true);
        messageArea.setOpaque(true);
        // Takes most of the message panel, between the title and the two option labels.
        MessagePanel.add(messageArea, new AbsoluteConstraints(10, 50, 610, 390));

        getContentPane().add(MessagePanel, new AbsoluteConstraints(10, 10, 630, 540));

        creditCardPanel.setBackground(new java.awt.Color(155, 155, 155));
        creditCardPanel.setLayout(new AbsoluteLayout());

        // Loaded from the classpath, so the image has to be packaged under /selsaro/images.
        withoutCardImage.setIcon(new ImageIcon(getClass().getResource("/selsaro/images/tarjetero.png"))); // NOI18N
        // All five card images share position (38, 0) with -1 meaning preferred size;
        // setCardMachinneStatus makes the one matching the current status visible.
        creditCardPanel.add(withoutCardImage, new AbsoluteConstraints(38, 0, -1, -1));

        redCardTransitionImage.setIcon(new ImageIcon(getClass().getResource("/selsaro/images/tarjeteroTarjetaRoja.png"))); // NOI18N
        // Clicking a card that sticks out of the dispenser counts as the customer taking it and
        // goes to removeCard.
        redCardTransitionImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                redCardTransitionImageMouseClicked(evt);
            }
        });
        creditCardPanel.add(redCardTransitionImage, new AbsoluteConstraints(38, 0, -1, -1));

        goldCardTransitionImage.setIcon(new ImageIcon(getClass().getResource("/selsaro/images/tarjeteroTarjetaDorada.png"))); // NOI18N
        goldCardTransitionImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                goldCardTransitionImageMouseClicked(evt);
            }
        });
        creditCardPanel.add(goldCardTransitionImage, new AbsoluteConstraints(38, 0, -1, -1));

        redCardInsideImage.setIcon(new ImageIcon(getClass().getResource("/selsaro/images/DispenserWithRedCard.png"))); // NOI18N
        redCardInsideImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                redCardInsideImageMouseClicked(evt);
            }
        });
        creditCardPanel.add(redCardInsideImage, new AbsoluteConstraints(38, 0, -1, -1));

        goldCardInsideImage.setIcon(new ImageIcon(getClass().getResource("/selsaro/images/DispenserWithGoldCard.png"))); // NOI18N
        goldCardInsideImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                goldCardInsideImageMouseClicked(evt);
            }
        });
        creditCardPanel.add(goldCardInsideImage, new AbsoluteConstraints(38, 0, -1, -1));

        // The card strip sits below the two overlapping panels at y 560, 260 by 60 pixels.
        getContentPane().add(creditCardPanel, new AbsoluteConstraints(190, 560, 260, 60));

        // Sizes the frame to fit the absolute bounds above, since the frame is not resizable.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each option handler only forwards its letter; what the letter means is decided by the kiosk.
     */
    private void optionBMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionBMouseClicked
        kiosk.insertChar('B');
    }//GEN-LAST:event_optionBMouseClicked

    private void optionDMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionDMouseClicked
        kiosk.insertChar('D');
    }//GEN-LAST:event_optionDMouseClicked

    /**
     * removeCard returns false and changes nothing unless a card is in a transition state, so a
     * click at any other time has no effect.
     */
    private void redCardTransitionImageMouseClicked(MouseEvent evt) {//GEN-FIRST:event_redCardTransitionImageMouseClicked
        removeCard();
    }//GEN-LAST:event_redCardTransitionImageMouseClicked

    private void goldCardTransitionImageMouseClicked(MouseEvent evt) {//GEN-FIRST:event_goldCardTransitionImageMouseClicked
        removeCard();
    }//GEN-LAST:event_goldCardTransitionImageMouseClicked

    private void redCardInsideImageMouseClicked(MouseEvent evt) {//GEN-FIRST:event_redCardInsideImageMouseClicked
    }//GEN-LAST:event_redCardInsideImageMouseClicked

    private void goldCardInsideImageMouseClicked(MouseEvent evt) {//GEN-FIRST:event_goldCardInsideImageMouseClicked
    }//GEN-LAST:event_goldCardInsideImageMouseClicked

    private void optionCMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionCMouseClicked
        kiosk.insertChar('C');
    }//GEN-LAST:event_optionCMouseClicked

    private void optionEMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionEMouseClicked
        kiosk.insertChar('E');
    }//GEN-LAST:event_optionEMouseClicked

    private void optionHMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionHMouseClicked
        kiosk.insertChar('H');
    }//GEN-LAST:event_optionHMouseClicked

    private void optionAMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionAMouseClicked
        kiosk.insertChar('A');
    }//GEN-LAST:event_optionAMouseClicked

    /**
     * The message panel's options send the same letters as optionA and optionB, so the kiosk
     * cannot tell which panel was clicked.
     */
    private void optionB3MouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionB3MouseClicked
        kiosk.insertChar('B');
    }//GEN-LAST:event_optionB3MouseClicked

    private void optionA3MouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionA3MouseClicked
        kiosk.insertChar('A');
    }//GEN-LAST:event_optionA3MouseClicked

    /**
     * Repaints all labels from the stored fields right away, doing the same copy as updateLater
     * but directly in the key handler.
     */
    private void formKeyPressed(KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F5) {
            messageArea.setText(messageText);
            descriptionArea.setText(descriptionText);
            optionA.setText(optionAText);
            optionB.setText(optionBText);
            optionA3.setText(optionAText);
            optionB3.setText(optionBText);
            optionC.setText(optionCText);
            optionD.setText(optionDText);
            optionE.setText(optionEText);
            optionF.setText(optionFText);
            optionG.setText(optionGText);
            optionH.setText(optionHText);
            titleArea.setText(titleText);
            titleArea3.setText(titleText);
        }
    }//GEN-LAST:event_formKeyPressed

    private void formPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_formPropertyChange
    }//GEN-LAST:event_formPropertyChange

    private void optionFMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionFMouseClicked
        kiosk.insertChar('F');
    }//GEN-LAST:event_optionFMouseClicked

    private void optionGMouseClicked(MouseEvent evt) {//GEN-FIRST:event_optionGMouseClicked
        kiosk.insertChar('G');
    }//GEN-LAST:event_optionGMouseClicked

    /**
     * Only a null message hides the labels, because any non-null text comes back from
     * reformatMessage wrapped in html tags and so never equals the empty string. Visibility
     * changes at once on the calling thread, while the text is applied later by updateLater.
     */
    void setOption(char c, String message) {
        if (message == null) {
            message = "";
        } else {
            message = reformatMessage(message);
        }
        // Letters A and B also drive the message panel's labels, so setting them changes both
        // panels.
        switch (c) {
            case 'A':
                optionAText = message;
                optionA.setVisible(!"".equals(message));
                optionA3.setVisible(!"".equals(message));
                break;
            case 'B':
                optionBText = message;
                optionB.setVisible(!"".equals(message));
                optionB3.setVisible(!"".equals(message));
                break;
            case 'C':
                optionCText = message;
                optionC.setVisible(!"".equals(message));
                break;
            case 'D':
                optionDText = message;
                optionD.setVisible(!"".equals(message));
                break;
            case 'E':
                optionEText = message;
                optionE.setVisible(!"".equals(message));
                break;
            case 'F':
                optionFText = message;
                optionF.setVisible(!"".equals(message));
                break;
            case 'G':
                optionGText = message;
                optionG.setVisible(!"".equals(message));
                break;
            case 'H':
                optionHText = message;
                optionH.setVisible(!"".equals(message));
                break;
            default:
                // Any other letter, lowercase included, throws before a field is stored or
                // updateLater is queued.
                throw new RuntimeException("Not valid option");
        }
        updateLater();
    }

    /**
     * A null title is turned into the empty string and still reformatted, so the labels get an
     * empty html wrapper; the text appears in both title labels.
     */
    void setTitleMessage(String message) {
        if (message == null) {
            message = "";
        }
        titleText = reformatMessage(message);
        updateLater();
    }

    /**
     * Same null handling as setTitleMessage; the text only appears in descriptionArea on the menu
     * panel.
     */
    void setDescription(String message) {
        if (message == null) {
            message = "";
        }
        descriptionText = reformatMessage(message);
        updateLater();
    }

    /**
     * Same null handling as setTitleMessage; the text only appears in messageArea on the message
     * panel.
     */
    void setMessage(String message) {
        if (message == null) {
            message = "";
        }
        messageText = reformatMessage(message);
        updateLater();
    }

    /**
     * It updates the JFrame with the current messages in a safe manner by using
     * the method invokeLater of SwingUtilities
     */
    private void updateLater() {
        // The runnable reads the fields when it runs, not when it is queued, so several setters
        // called in a row all end up showing their latest values; each run rewrites all fourteen
        // labels.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messageArea.setText(messageText);
                descriptionArea.setText(descriptionText);
                optionA.setText(optionAText);
                optionB.setText(optionBText);
                optionA3.setText(optionAText);
                optionB3.setText(optionBText);
                optionC.setText(optionCText);
                optionD.setText(optionDText);
                optionE.setText(optionEText);
                optionF.setText(optionFText);
                optionG.setText(optionGText);
                optionH.setText(optionHText);
                titleArea.setText(titleText);
                titleArea3.setText(titleText);
            }
        });
    }

    /**
     * Declared final because the constructor calls it, so no subclass can change what runs during
     * construction.
     */
    final void showScreenPanel() {
        ScreenPanel.setVisible(true);
        MessagePanel.setVisible(false);
    }

    void showMessagePanel() {
        MessagePanel.setVisible(true);
        ScreenPanel.setVisible(false);
    }
    /**
     * Starts as withoutCard; insertRedCard or insertGoldCard move it to a transition state,
     * retainCard to inside, expellCard back to transition, and removeCard or retireCard back to
     * withoutCard.
     */
    private DispenserCardStatus currentCardDispenserStatus = DispenserCardStatus.withoutCard;

    /**
     * Each image is compared with a different status, so at most one of the five is visible after
     * this call.
     */
    private void setCardMachinneStatus() {
        redCardTransitionImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.redCardTransition);
        goldCardTransitionImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.goldCardTransition);
        goldCardInsideImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.goldCardInside);
        redCardInsideImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.redCardInside);
        withoutCardImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.withoutCard);
    }

    /**
     * Returns false and changes nothing if a card is already in the dispenser, in either
     * transition or inside state.
     */
    boolean insertRedCard() {
        if (currentCardDispenserStatus == DispenserCardStatus.withoutCard) {
            currentCardDispenserStatus = DispenserCardStatus.redCardTransition;
            setCardMachinneStatus();
            return true;
        }
        return false;
    }

    boolean insertGoldCard() {
        if (currentCardDispenserStatus == DispenserCardStatus.withoutCard) {
            currentCardDispenserStatus = DispenserCardStatus.goldCardTransition;
            setCardMachinneStatus();
            return true;
        }
        return false;
    }

    /**
     * Only a card sticking out can be taken; the status change, image update and card list refresh
     * happen while the lock is held.
     */
    synchronized boolean removeCard() {
        if (currentCardDispenserStatus == DispenserCardStatus.goldCardTransition
                || currentCardDispenserStatus == DispenserCardStatus.redCardTransition) {
            currentCardDispenserStatus = DispenserCardStatus.withoutCard;
            setCardMachinneStatus();
            cards.setVisibleCards();
            // Wakes one thread waiting in retainCard or expellCard, which then finds withoutCard:
            // retainCard returns false and expellCard returns true.
            notify();
            return true;
        }
        return false;
    }

    /**
     * Takes a card out directly from an inside state without passing through a transition state,
     * marks the given card as removed and wakes a waiting thread the same way removeCard does.
     */
    synchronized boolean retireCard(CreditCard card) {
        if (currentCardDispenserStatus == DispenserCardStatus.goldCardInside
                || currentCardDispenserStatus == DispenserCardStatus.redCardInside) {
            currentCardDispenserStatus = DispenserCardStatus.withoutCard;
            setCardMachinneStatus();
            card.setRemoved();
            cards.setVisibleCards();
            notify();
            return true;
        }
        return false;
    }

    /**
     * A card stays in the transition state for one second before being pulled in. If it is taken
     * during that second, this returns false. Synchronized like removeCard so that a card taken
     * meanwhile is never pulled in; the wait lets go of the lock while the card sticks out.
     */
    synchronized boolean retainCard() {
        // An interruption is swallowed and the status is checked just as after a timeout or a
        // notify.
        try {
            wait(1000);
        } catch (InterruptedException ex) {
        }
        // If removeCard ran during the wait the status is withoutCard and neither branch matches,
        // so the method returns false.
        if (currentCardDispenserStatus == DispenserCardStatus.goldCardTransition) {
            currentCardDispenserStatus = DispenserCardStatus.goldCardInside;
            setCardMachinneStatus();
            return true;
        } else if (currentCardDispenserStatus == DispenserCardStatus.redCardTransition) {
            currentCardDispenserStatus = DispenserCardStatus.redCardInside;
            setCardMachinneStatus();
            return true;
        }
        return false;
    }

    /**
     * Pushes an inside card back to its transition state and then waits for it to be taken. For
     * example expellCard(5) waits at most 5000 ms; a seconds value of 0 gives wait(0), which waits
     * with no time limit until notified.
     */
    synchronized boolean expellCard(int seconds) {
        if (currentCardDispenserStatus == DispenserCardStatus.goldCardInside) {
            currentCardDispenserStatus = DispenserCardStatus.goldCardTransition;
            setCardMachinneStatus();
        } else if (currentCardDispenserStatus == DispenserCardStatus.redCardInside) {
            currentCardDispenserStatus = DispenserCardStatus.redCardTransition;
            setCardMachinneStatus();
        } else {
            // With no card inside nothing is pushed out and there is no wait.
            return false;
        }
        try {
            wait(seconds * 1000);
        } catch (InterruptedException ex) {
        }
        // True only if the card was taken during the wait; otherwise it is left in transition and
        // can still be clicked away later.
        return currentCardDispenserStatus == DispenserCardStatus.withoutCard;
    }

    /**
     * Must be called before any card can be taken out, as removeCard and retireCard use this
     * repository.
     */
    void setCards(CardRepository cards) {
        this.cards = cards;
    }

    private String reformatMessage(String message) {
        // These prefixes are removed before escaping, so their leftover text is shown escaped
        // instead of being read as a tag. For example, "<img src=x>" becomes " src=x&gt;".
        message = message.replaceAll("<img", "");
        message = message.replaceAll("<href", "");
        // Drops opening tags made only of letters and digits, such as <b> or <br>; a closing tag
        // such as </b> does not match, because of the slash, and is escaped by the next two lines
        // instead.
        message = message.replaceAll("<[A-Za-z0-9]+>", "");
        // Escaping comes after the tag removal, since escaped brackets would no longer match the
        // pattern above.
        message = message.replaceAll("<", "&lt;");
        message = message.replaceAll(">", "&gt;");
        // For example, "a<b>c\n<x y>" ends as "ac<br>&lt;x y&gt;" inside the html and center
        // wrapper.
        message = message.replaceAll("\n", "<br>");
        // JLabel renders text beginning with <html> as HTML, which is what lets <br> break lines
        // and the center tag center them.
        message = "<html><center>" + message + "</center></html>";
        return message;
    }

    /**
     * Scales to the largest size that fits the box and keeps the aspect ratio, using integer
     * division. For example 400 by 200 into 290 by 240 gives height 200*290/400 = 145, which fits,
     * so {290, 145}; 200 by 400 gives 580, too tall, so {200*240/400, 240} = {120, 240}.
     */
    private int[] getProportions(int originalWidth, int originalHeight, int destinationWidth, int destinationHeight) {
        int[] output = new int[2];
        // An originalWidth of zero makes this integer division throw ArithmeticException.
        int height = originalHeight * destinationWidth / originalWidth;
        if (height <= destinationHeight) {
            output[0] = destinationWidth;
            output[1] = height;
        } else {
            output[0] = originalWidth * destinationHeight / originalHeight;
            output[1] = destinationHeight;
        }
        return output;
    }

    /**
     * A null name hides the image area; any other name is read as a file path, not a classpath
     * resource.
     */
    void setImage(String imageFileName) {
        if (imageFileName == null) {
            imagePanel.setVisible(false);
        } else {
            imagePanel.setVisible(true);
            // Clearing the text leaves only the icon shown in the label.
            imagePanel.setText("");
            ImageIcon imageIcon = new ImageIcon(imageFileName);
            int[] proportions = getProportions(imageIcon.getIconWidth(), imageIcon.getIconHeight(),
                    imagePanel.getWidth(), imagePanel.getHeight());
            // SCALE_REPLICATE scales by repeating or dropping pixels, without smoothing.
            Image scaledImage = imageIcon.getImage().getScaledInstance(proportions[0],
                    proportions[1], Image.SCALE_REPLICATE);
            imagePanel.setIcon(new ImageIcon(scaledImage));
        }
    }
}
