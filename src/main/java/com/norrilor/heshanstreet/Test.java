/*
 * Declares an empty public class with no fields or methods.
 */
package com.norrilor.heshanstreet;

public class Test {
}
