/*
 * Declares an empty final class with no fields or methods.
 */
package com.calnotix.dangjib.controller;

public final class UnusedController {
}
