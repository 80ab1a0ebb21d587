/*
 * Carries one public flag; its false default is always replaced by the constructor argument.
 */
package com.elviren.meditationstudio.eventbus;

public class EditStudioEvent {
    public boolean isInEditMode = false;

    public EditStudioEvent(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
    }
}
