package selsaro;

/**
 * States of the simulated card slot. A transition state means the card sticks out and can be
 * taken; an inside state means the slot has pulled it in.
 */
enum DispenserCardStatus {
    withoutCard, redCardTransition, goldCardTransition, redCardInside, goldCardInside
}
