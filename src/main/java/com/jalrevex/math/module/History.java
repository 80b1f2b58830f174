package com.jalrevex.math.module;

import java.io.Serializable;

/**
 * One search, handed to the error page so that it can retry the same query.
 */
public class History implements Serializable {

    public String searchKey;
}
