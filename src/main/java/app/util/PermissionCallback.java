package app.util;

/**
 * Answer to the permission rationale dialog (SpUtils.showPermissionDialog).
 */
public interface PermissionCallback {

    // The user agreed: request the permission.
    void onConfirm();

    // The user declined.
    void onCancel();
}
