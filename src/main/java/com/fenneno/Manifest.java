/*
 * Exposes the C2D_MESSAGE permission name as a string constant.
 */
package com.fenneno;

public final class Manifest { 
    public static final class permission { 

        public static final String C2D_MESSAGE="com.fenneno.permission.C2D_MESSAGE";

    } 
}
