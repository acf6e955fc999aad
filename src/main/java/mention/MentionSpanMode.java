package mention;

/**
 * How a mention is shown in the input.
 */
public enum MentionSpanMode {
    STANDARD
}
