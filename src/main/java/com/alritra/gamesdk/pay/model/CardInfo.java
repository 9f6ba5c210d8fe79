package com.alritra.gamesdk.pay.model;

/**
 * Card details of a pay; nothing in this build fills it.
 */
public class CardInfo {
}
