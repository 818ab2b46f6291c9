/*
 * Stand-in for the car library's HostValidator: a host is valid when all hosts are allowed, or when its
 * package is in the allowlist with the SHA-256 digest of one of its signing certificates.
 */
package validation;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A host passes when all hosts are allowed or when one of its signing certificates' SHA-256 hex
 * digests is listed for its package name. Unlike the car library, which takes a HostInfo and also
 * checks the caller's uid, this stub takes only a package name.
 */
public final class HostValidator {
    public static final HostValidator ALLOW_ALL_HOSTS_VALIDATOR = new HostValidator(null, Collections.emptyMap(), true);

    private final PackageManager packageManager;
    private final Map<String, List<String>> allowedHosts;
    private final boolean allowAll;

    public HostValidator(PackageManager packageManager, Map<String, List<String>> allowedHosts, boolean allowAll) {
        this.packageManager = packageManager;
        this.allowedHosts = allowedHosts;
        this.allowAll = allowAll;
    }

    public boolean isValidHost(String packageName) {
        if (allowAll) {
            return true;
        }
        List<String> digests = allowedHosts.get(packageName);
        if (digests == null) {
            return false;
        }
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                if (digests.contains(hex.toString())) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return false;
        }
        return false;
    }
}
