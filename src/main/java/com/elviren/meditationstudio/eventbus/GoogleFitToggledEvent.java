/*
 * Carries one public boolean, set by the constructor and left open to change.
 */
package com.elviren.meditationstudio.eventbus;

public class GoogleFitToggledEvent {
    public boolean toggled;

    public GoogleFitToggledEvent(boolean toggled) {
        this.toggled = toggled;
    }
}
