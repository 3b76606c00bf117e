/*
 * Mutable holder of a label, an integer level and enabled and active flags, with unchecked getters
 * and setters. A new instance starts with an empty label, level 1 and both flags false; setLabel
 * accepts null, so getLabel can return null afterwards.
 */
package app.stream;

public class MediaState {
    private String label = "";
    private int level = 1;
    private boolean enabled = false;
    private boolean active = false;

    public int getLevel() {
        return this.level;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
