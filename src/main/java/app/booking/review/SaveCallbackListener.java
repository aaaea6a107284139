/*
 * Declares a SaveCallback subtype that adds no members of its own.
 */
package app.booking.review;

import com.parse.SaveCallback;

public interface SaveCallbackListener extends SaveCallback {}
