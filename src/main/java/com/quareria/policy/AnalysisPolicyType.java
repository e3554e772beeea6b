package com.quareria.policy;

/**
 * Which policy data PolicyModule reads: NOMAL the stored copy, already agreed, which only gives
 * the game's urls; AGREE a fresh download to show; UPDATE the stored copy with a change to show.
 */
public enum AnalysisPolicyType {
    NOMAL,
    AGREE,
    UPDATE
}
