// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** Display colours; the id is the colour's 24-bit RGB value. */
@Getter
@RequiredArgsConstructor
public enum NamedColor {
    WHITE(0xFFFFFF),
    BLACK(0x000000);

    private final int id;
}
