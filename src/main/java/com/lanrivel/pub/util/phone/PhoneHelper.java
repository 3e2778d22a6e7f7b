/*
 * Declares PhoneHelper, an empty final class with no members or behaviour.
 */
package com.lanrivel.pub.util.phone;

public final class PhoneHelper {

}
