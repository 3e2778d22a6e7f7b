/*
 * Declares an empty final class with no members or behaviour.
 */
package com.tortator.initiation.util;

public final class UtilPlaceholder {
}
