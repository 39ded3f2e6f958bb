/*
 * Holds one picker column: a title, its key-value entries and the chosen index, which
 * OptionPickerPopup.show writes back from the last confirmed selection.
 */
package app.collection.typeclass.popup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 此Popup中数据实体类
 */

public class PopupItem {
    public String title = "";
    public List<Map.Entry<String, String>> content = new ArrayList<>();
    /**
     * Stays 0 until setIndex is called.
     */
    public int index;


    public PopupItem(String title, List<Map.Entry<String, String>> content) {
        this.title = title;
        this.content = content;
    }


    public List<Map.Entry<String, String>> getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(List<Map.Entry<String, String>> content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
