/*
 * Callbacks for removal of, and taps on, a floating magnet view.
 */
package com.velbenor.app.velbenor.view;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
