/*
 * Final class with no members, so it cannot be subclassed.
 */
package com.lanrivel.pub.service;

public final class ServiceConstants {
}
