package com.prinonex.healthmemo.components;

/**
 * One row of the navigation drawer: its id, the string of its title and the name of its icon
 * drawable.
 */
public class SectionItem {

    /**
     * NavigationDrawerFragment uses the id as the index into its SCREENS array, so it has to stay
     * within that array.
     */
    private final long id;
    private final int titleResId;
    private final String iconName;

    public SectionItem(long id, int titleResId, String iconName) {
        this.id = id;
        this.titleResId = titleResId;
        this.iconName = iconName;
    }

    public long getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getIconName() {
        return iconName;
    }
}
