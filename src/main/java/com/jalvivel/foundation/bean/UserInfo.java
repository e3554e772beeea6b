package com.jalvivel.foundation.bean;

/**
 * The current user's personal data that the SDK keeps for the game.
 */
public class UserInfo {
}
