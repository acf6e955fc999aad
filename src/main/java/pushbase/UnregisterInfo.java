package pushbase;

/**
 * What a push registration is undone for.
 */
public class UnregisterInfo {
}
