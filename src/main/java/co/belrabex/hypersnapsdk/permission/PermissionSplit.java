/*
 * Holds the result of partitionPermissions: the granted and denied lists plus the PermissionHelper
 * that produced them.
 */
package co.belrabex.hypersnapsdk.permission;

import java.util.ArrayList;

public class PermissionSplit {
    public ArrayList<String> granted;
    public ArrayList<String> denied;
    final PermissionHelper helper;

    PermissionSplit(
        PermissionHelper helper,
        ArrayList<String> granted,
        ArrayList<String> denied) {
        this.helper = helper;
        this.denied = denied;
        this.granted = granted;
    }
}
