/*
 * Contract for cutting down a stack trace: it takes an element array and returns the array to use.
 */
package app.stacktrace;

public interface StackTraceFilter {

    StackTraceElement[] trim(StackTraceElement[] trace);
}
