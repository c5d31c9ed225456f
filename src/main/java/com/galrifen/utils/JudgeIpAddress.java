package com.galrifen.utils;

/**
 * Address syntax checks.
 */
public final class JudgeIpAddress {

    private JudgeIpAddress() {
    }

    /**
     * True for an IPv6 address in hexadecimal groups of 1 to 4 digits: eight groups, or fewer with
     * one "::" standing for the zero groups left out.
     */
    public static boolean isIPv6Address(String address) {
        if (address == null || address.isEmpty())
            return false;
        int doubleColon = address.indexOf("::");
        if (doubleColon != address.lastIndexOf("::"))
            return false;
        String[] halves = doubleColon < 0 ? new String[]{address} : new String[]{address.substring(0, doubleColon), address.substring(doubleColon + 2)};
        int groups = 0;
        for (String half : halves) {
            if (half.isEmpty())
                continue;
            for (String group : half.split(":", -1)) {
                if (group.isEmpty() || group.length() > 4 || !group.matches("[0-9a-fA-F]+"))
                    return false;
                groups++;
            }
        }
        return doubleColon < 0 ? groups == 8 : groups < 8;
    }
}
