package com.calnotix.dangjib.controller;

import java.util.HashMap;

/**
 * Subclassing keeps HashMap<String, Object> readable in the generic superclass signature at
 * runtime.
 */
public final class HashMapTypeToken extends D3.a_2<HashMap<String, Object>> {
}
