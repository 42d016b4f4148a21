package com.hjq.permissions;

/**
 * Thrown when permissions are not registered in the manifest file
 */
class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        // A null permission means none are registered at all, so a general message is used.
        super(permission == null ? "No permissions are registered in the manifest file" :
                        permission + ": Permissions are not registered in the manifest file");
    }
}
