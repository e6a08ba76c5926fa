/*
 * Declares an empty utility class with no fields or methods.
 */
package com.fenrevio.touchnfce.tasks.utils;

public class UtilCancelaNFCe {
}
