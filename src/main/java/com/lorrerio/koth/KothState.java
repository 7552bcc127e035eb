/*
 * The two states an arena moves between: idle, or running an event.
 */
package com.lorrerio.koth;

public enum KothState {
    IDLE,
    ACTIVE
}
