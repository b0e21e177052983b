// Stand-in for com.wireguard.config.BadConfigException (the WireGuard tunnel library, not served):
// config text that is not a valid WireGuard configuration.
package com.wireguard.config;

/**
 * Carries only a message in this stub; the library's exception also reports the section, location
 * and reason of the fault.
 */
public class BadConfigException extends Exception {
    BadConfigException(String message) {
        super(message);
    }
}
