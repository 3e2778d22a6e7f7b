/*
 * Base of the server's resource records: the resource id as text.
 */
package com.tortator.initiation.other.model;

import java.io.Serializable;

public class BaseResInfo implements Serializable {
    protected String id;
}
