// Stand-in for com.wireguard.config.Config (the WireGuard tunnel library, not served): reads a
// wg-quick configuration, one [Interface] and any number of [Peer] sections, and refuses malformed
// text: unknown sections or attributes, missing keys, keys that are not 32 bytes of Base64, bad
// addresses, ports or numbers. Host names are checked for form only, never looked up.
package com.wireguard.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Config {
    /**
     * Each section is kept as raw text, lower-cased keys to trimmed values, with no getters; the
     * library parses them into Interface and Peer objects instead.
     */
    private final Map<String, String> interfaceSection;
    private final List<Map<String, String>> peers;

    private Config(Map<String, String> interfaceSection, List<Map<String, String>> peers) {
        this.interfaceSection = interfaceSection;
        this.peers = peers;
    }

    public static Config parse(InputStream stream) throws IOException, BadConfigException {
        Map<String, String> interfaceSection = null;
        List<Map<String, String>> peers = new ArrayList<>();
        Map<String, String> section = null;
        boolean inPeer = false;
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            int comment = line.indexOf('#');
            line = (comment >= 0 ? line.substring(0, comment) : line).trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("[")) {
                String name = line.toLowerCase(Locale.ROOT);
                section = new LinkedHashMap<>();
                if (name.equals("[interface]")) {
                    if (interfaceSection != null) {
                        throw new BadConfigException("More than one [Interface]");
                    }
                    interfaceSection = section;
                    inPeer = false;
                } else if (name.equals("[peer]")) {
                    peers.add(section);
                    inPeer = true;
                } else {
                    throw new BadConfigException("Unknown section " + line);
                }
                continue;
            }
            if (section == null) {
                throw new BadConfigException("Attribute outside a section: " + line);
            }
            int equals = line.indexOf('=');
            if (equals <= 0) {
                throw new BadConfigException("Not an attribute: " + line);
            }
            String key = line.substring(0, equals).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(equals + 1).trim();
            if (inPeer) {
                checkPeerAttribute(key, value);
            } else {
                checkInterfaceAttribute(key, value);
            }
            // Unlike the library, which accepts a repeated Address or AllowedIPs line and adds its
            // entries to the earlier ones, this stub refuses any attribute given twice in one
            // section.
            if (section.put(key, value) != null) {
                throw new BadConfigException("Repeated attribute " + key);
            }
        }
        if (interfaceSection == null) {
            throw new BadConfigException("Missing [Interface]");
        }
        if (!interfaceSection.containsKey("privatekey")) {
            throw new BadConfigException("Missing PrivateKey in [Interface]");
        }
        for (Map<String, String> peer : peers) {
            if (!peer.containsKey("publickey")) {
                throw new BadConfigException("Missing PublicKey in [Peer]");
            }
        }
        return new Config(interfaceSection, peers);
    }

    private static void checkInterfaceAttribute(String key, String value) throws BadConfigException {
        switch (key) {
            case "privatekey":
                checkKey(value);
                break;
            case "address":
                for (String address : list(value)) {
                    checkNetwork(address);
                }
                break;
            case "dns":
                for (String server : list(value)) {
                    if (!isIpAddress(server) && !isHostName(server)) {
                        throw new BadConfigException("Bad DNS server " + server);
                    }
                }
                break;
            case "listenport":
                checkNumber(value, 0, 65535);
                break;
            case "mtu":
                checkNumber(value, 576, 65535);
                break;
            case "excludedapplications":
            case "includedapplications":
                break;
            default:
                throw new BadConfigException("Unknown [Interface] attribute " + key);
        }
    }

    private static void checkPeerAttribute(String key, String value) throws BadConfigException {
        switch (key) {
            case "publickey":
            case "presharedkey":
                checkKey(value);
                break;
            case "allowedips":
                for (String network : list(value)) {
                    checkNetwork(network);
                }
                break;
            case "endpoint":
                checkEndpoint(value);
                break;
            case "persistentkeepalive":
                checkNumber(value, 0, 65535);
                break;
            default:
                throw new BadConfigException("Unknown [Peer] attribute " + key);
        }
    }

    private static List<String> list(String value) throws BadConfigException {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            item = item.trim();
            if (item.isEmpty()) {
                throw new BadConfigException("Empty item in list " + value);
            }
            items.add(item);
        }
        return items;
    }

    private static void checkKey(String value) throws BadConfigException {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            bytes = null;
        }
        if (bytes == null || bytes.length != 32) {
            throw new BadConfigException("Not a 32-byte Base64 key: " + value);
        }
    }

    private static void checkNumber(String value, int min, int max) throws BadConfigException {
        try {
            int number = Integer.parseInt(value);
            if (number >= min && number <= max) {
                return;
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new BadConfigException("Number out of range " + min + ".." + max + ": " + value);
    }

    /** An address with an optional prefix length: 10.0.0.2/32, fd00::2/128, 0.0.0.0/0. */
    private static void checkNetwork(String value) throws BadConfigException {
        int slash = value.indexOf('/');
        String address = slash >= 0 ? value.substring(0, slash) : value;
        if (!isIpAddress(address)) {
            throw new BadConfigException("Bad address " + value);
        }
        if (slash >= 0) {
            checkNumber(value.substring(slash + 1), 0, address.contains(":") ? 128 : 32);
        }
    }

    /** host:port, where host is an IPv4 address, a host name or a bracketed IPv6 address. */
    private static void checkEndpoint(String value) throws BadConfigException {
        int colon = value.lastIndexOf(':');
        if (colon <= 0) {
            throw new BadConfigException("Endpoint without a port: " + value);
        }
        String host = value.substring(0, colon);
        boolean valid = host.startsWith("[") && host.endsWith("]")
                ? isIpAddress(host.substring(1, host.length() - 1)) && host.contains(":")
                : isIpAddress(host) || isHostName(host);
        if (!valid) {
            throw new BadConfigException("Bad endpoint host " + value);
        }
        checkNumber(value.substring(colon + 1), 1, 65535);
    }

    private static boolean isIpAddress(String value) {
        if (value.matches("[0-9.]+")) {
            String[] parts = value.split("\\.", -1);
            if (parts.length != 4) {
                return false;
            }
            for (String part : parts) {
                if (part.isEmpty() || part.length() > 3 || Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        }
        // Only an IPv6 literal gets here, which InetAddress parses without any lookup.
        if (!value.contains(":") || !value.matches("[0-9A-Fa-f:][0-9A-Fa-f:.]*")) {
            return false;
        }
        try {
            return InetAddress.getByName(value) != null;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    private static boolean isHostName(String value) {
        return value.length() <= 253
                && value.matches("(?i)([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)*[a-z]([a-z0-9-]{0,61}[a-z0-9])?");
    }

    @Override
    public String toString() {
        return "Config(addresses=" + interfaceSection.get("address") + ", peers=" + peers.size() + ")";
    }
}
