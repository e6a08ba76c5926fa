/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenrevio.touchnfce.helpers.nfcesefaz;

class HelperNFCeSefazEnvio {

}
