/*
 * An empty final class with no fields or methods.
 */
package com.tortator.initiation.studyzi.activity.szdetail;

public final class SzDetailUtils {

}
