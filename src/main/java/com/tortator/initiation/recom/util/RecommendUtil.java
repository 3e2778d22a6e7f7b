/*
 * Declares an empty utility class with no fields or methods.
 */
package com.tortator.initiation.recom.util;

public class RecommendUtil {

}
