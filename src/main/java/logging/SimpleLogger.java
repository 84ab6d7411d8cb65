package logging;

/**
 * Logger of one component; tag names the component.
 */
public final class SimpleLogger {
    public final String tag;

    public SimpleLogger(String tag) {
        this.tag = tag;
    }
}
