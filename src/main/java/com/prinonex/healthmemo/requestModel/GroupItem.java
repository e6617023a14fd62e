package com.prinonex.healthmemo.requestModel;

/**
 * One folder header of the share list: its name and whether the whole folder is selected.
 */
public class GroupItem {

    private String name;
    /**
     * Starts false, so a new folder is unselected; the name starts null.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
