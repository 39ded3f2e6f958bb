package app.chat.emoji;

/**
 * One emoji: its drawable id, the text code it stands for (e.g. "{:1_1:}"), the drawable name and
 * its position in the emoji list.
 */
public class EmojiEntry {
    private int id;

    private String character;

    private String faceName;

    private int index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
