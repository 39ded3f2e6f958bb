package app.image.resource;

/**
 * Parses one kind of resource tag in message text: match() tells whether the text starts with
 * such a tag and keeps the tag in content, handle() parses it into the result.
 */
public abstract class ResourceHandler {
    /**
     * The matched tag.
     */
    public String content;

    public String getContent() {
        return content;
    }

    public abstract boolean handle(String content);

    public abstract boolean match(String content);

    public abstract ResourceResultBase getResourceResult();
}
