/*
 * Captures HashMap<String, Object> so Gson can read JSON objects into such a map.
 */
package com.calnotix.dangjib.controller;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
