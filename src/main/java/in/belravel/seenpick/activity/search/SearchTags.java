package in.belravel.seenpick.activity.search;

import java.io.Serializable;

/**
 * A chosen filter shown as a chip: its name, its colour (0 until one is given), the filter tab it
 * came from and its index in that tab's list.
 */
public class SearchTags implements Serializable {

    private String tagName;
    private int tagColor;
    private String selectedTab;
    private int index;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagColor() {
        return tagColor;
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
