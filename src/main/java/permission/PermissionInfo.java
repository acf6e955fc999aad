package permission;

/**
 * A permission a request was refused.
 */
public class PermissionInfo {
    public final String name;

    public PermissionInfo(String name) {
        this.name = name;
    }
}
