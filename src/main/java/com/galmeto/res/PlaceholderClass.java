/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.galmeto.res;

public final class PlaceholderClass {
}
