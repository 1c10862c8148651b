/*
 * A single callback that takes the picked entry's position.
 */
package com.mivorio.dev230101.app331778;

/**
 * Told which index entry was picked.
 */
public interface IndexListener {
    void onIndexChanged(int position);
}
