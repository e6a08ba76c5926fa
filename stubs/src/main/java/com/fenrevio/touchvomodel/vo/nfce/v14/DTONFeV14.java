// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfce.v14;

/**
 * NF-e (model 55) sent to the server: the same shape as the NFC-e.
 */
public class DTONFeV14 extends DTONFCeV14 {
}
