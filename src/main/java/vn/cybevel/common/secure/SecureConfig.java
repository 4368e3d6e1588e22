/*
 * Holds no state; the constructor does nothing but declares Exception, so callers must handle it.
 */
package vn.cybevel.common.secure;

public class SecureConfig {

    public SecureConfig() throws Exception {
    }
}
