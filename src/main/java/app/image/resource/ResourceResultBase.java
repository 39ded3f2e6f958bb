package app.image.resource;

/**
 * Result of parsing a resource tag; content is the tag text it came from.
 */
public class ResourceResultBase {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
