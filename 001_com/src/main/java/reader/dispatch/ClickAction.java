package reader.dispatch;

/**
 * What a reader click listener does.
 */
public class ClickAction {
}
