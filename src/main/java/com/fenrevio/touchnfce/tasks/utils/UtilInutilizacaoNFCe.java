/*
 * Declares an empty utility class in the tasks utils package.
 */
package com.fenrevio.touchnfce.tasks.utils;

public class UtilInutilizacaoNFCe {
}
